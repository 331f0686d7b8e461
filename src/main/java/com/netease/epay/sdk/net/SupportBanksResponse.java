/*
 * Groups the supported banks of a successful reply into Choice lists by card type and marks the
 * last-used bank as selected. A debit group is always created first, and other types follow in the
 * order first seen. The debit group is dropped at the end if no bank landed in it. bankGroups is
 * empty, not null, for a failed reply.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.Choice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportBanksResponse extends BaseResponse {

    public ArrayList bankGroups = null;
    public boolean showBanks = false;

    public SupportBanksResponse(String payload) {
        this(payload, null);
    }

    public SupportBanksResponse(String payload, String lastUsedBankId) {
        super(payload);
        bankGroups = new ArrayList(5);

        if (isSuccess()) {
            JSONArray banksArray = null;
            try {
                JSONObject packageJson = new JSONObject(resultMsg);
                banksArray = packageJson.optJSONArray("supportBanks");
                showBanks = packageJson.optBoolean("ifShow");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList banks = BankCard.parseCards(banksArray);
            if (banks != null) {
                ArrayList typeArray = new ArrayList(5);

                String lastTypeId = "";
                String lastBankId = "";
                // lastUsedBankId has the form "type,bankId": "credit,B01" gives type credit and
                // bank B01. "debit," splits to one element, so nothing is selected.
                if (!TextUtils.isEmpty(lastUsedBankId) && lastUsedBankId.contains(",")) {
                    String[] split = lastUsedBankId.split(",");
                    if (split.length > 1) {
                        lastBankId = split[1];
                        lastTypeId = split[0];
                    }
                }
                //默认储蓄卡
                typeArray.add("debit");
                bankGroups.add(new Choice(new ArrayList(), "debit", BankCard.getCardTypeName("debit")));

                for (Object bank : banks) {
                    BankCard b = (BankCard) bank;
                    if (!typeArray.contains(b.cardType)) {
                        typeArray.add(b.cardType);
                        bankGroups.add(new Choice(new ArrayList(), b.cardType, BankCard.getCardTypeName(b.cardType)));
                    }

                    // typeArray and bankGroups grow together, so a type's position in one is its
                    // group's position in the other.
                    int index = typeArray.indexOf(b.cardType);
                    Choice choice = (Choice) bankGroups.get(index);
                    choice.options.add(b);
                    // When several banks match, the last one added is selected.
                    if (lastBankId.equals(b.bankId) && lastTypeId.equals(b.cardType)) {
                        choice.selectedIndex = choice.options.size() - 1;
                    }
                }

                //储蓄卡分组没有银行时移除
                if (((Choice) bankGroups.get(0)).options.size() == 0) {
                    // Removing it shifts the other groups down one place.
                    bankGroups.remove(0);
                }
            }
        }
    }
}
