/* The pages' calls into the app: mpayBridge.call(method, data) sends {"method": method, "data": data} as an
   alert() message, which the app's InjectedBridgeApi reads; config is what the app fills in. The app joins the
   lines without line breaks, so only block comments and full statements. */
window.mpayBridge = {
    config: sdk_config_template,
    call: function (method, data) {
        alert(JSON.stringify({method: method, data: data}));
    }
};
