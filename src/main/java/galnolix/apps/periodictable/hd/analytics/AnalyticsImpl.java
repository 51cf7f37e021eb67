package galnolix.apps.periodictable.hd.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsImpl implements Analytics {

    public AnalyticsImpl(Context context) {
    }

    @Override
    public void viewElement(int atomicNumber, ViewElementFrom from, ViewElementBy by) {
        Log.i("PT", "view_element atomic_number=" + atomicNumber + " from=" + from + " by=" + by);
    }

    @Override
    public void viewBuyPro(BuyProFrom from) {
        Log.i("PT", "view_buy_pro from=" + from);
    }

    @Override
    public void buyPro() {
        Log.i("PT", "buy_pro");
    }
}
