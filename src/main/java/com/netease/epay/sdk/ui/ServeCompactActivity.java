/*
 * Shows the bank card quick-payment service agreement. The title is built from
 * PaySession.bankServicePhone, the content view scrolls, and ServeCompactLoadTask, created with
 * this activity, is executed once at creation. The title bar back button only closes the screen.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.net.AsyncRequest;

public class ServeCompactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private, unlike backButton, so classes in this package can reach it.
     */
    TextView pactContent;

    private TextView backButton;

    private AsyncRequest<Void, Void, String> pactTask = new ServeCompactLoadTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(R.layout.epaysdk_actv_serve_pact, "服务协议");
        backButton = (TextView) findViewById(R.id.tv_titlebar_back_c);
        backButton.setOnClickListener(this);
        pactContent = (TextView)findViewById(R.id.tv_servpact_content);
        // Makes the TextView scroll by itself instead of needing an enclosing ScrollView.
        pactContent.setMovementMethod(new ScrollingMovementMethod());
        TextView title = (TextView) findViewById(R.id.tv_servpact_title);
        title.setText(PaySession.bankServicePhone + "-银行卡快捷支付服务协议");
        pactTask.execute();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton){
            finish();
        }
    }
}
