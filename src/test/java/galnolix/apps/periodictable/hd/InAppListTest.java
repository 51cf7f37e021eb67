/*
 * Tests the purchase flow around InAppListActivity. Both the table's banner button and its menu
 * item start that screen. buy() opens the screen and clicks the bundle button. With no purchase
 * marked as paid, the "IS_EXTRA_BUNDLE" flag stays false and the screen stays open. When the next
 * "extrabundle" purchase is marked as paid, the flag is saved and the screen finishes, and
 * registered SKU details put the price into the button label.
 */
package galnolix.apps.periodictable.hd;

import static galnolix.apps.periodictable.hd.TableTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galnolix.apps.periodictable.hd.util.IabHelper;
import galnolix.apps.periodictable.hd.util.SkuDetails;

@RunWith(RobolectricTestRunner.class)
public class InAppListTest {

    static InAppListActivity buy() {
        InAppListActivity activity = Robolectric.buildActivity(InAppListActivity.class).setup().get();
        activity.findViewById(R.id.btnProBundle).performClick();
        return activity;
    }

    @Test
    public void tableBannerAndMenuOpenThePurchaseScreen() {
        PeriodicTable activity = start();
        activity.findViewById(R.id.btnExtraBundle).performClick();
        assertEquals(InAppListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_extra_bundle);
        assertEquals(InAppListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidPurchaseKeepsTheScreenOpen() {
        InAppListActivity activity = buy();
        assertFalse(activity.ptSettings.getBoolean("IS_EXTRA_BUNDLE", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidExtraBundleIsSavedAndClosesTheScreen() {
        // This is set before buy(), because the purchase happens during the click inside it.
        IabHelper.setNextPurchasePaid("extrabundle");
        InAppListActivity activity = buy();
        assertTrue(activity.ptSettings.getBoolean("IS_EXTRA_BUNDLE", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredDetailsShowThePrice() {
        // The details are registered before the activity is built; the expected label wraps the
        // price in parentheses after a fixed text.
        IabHelper.addSkuDetails(new SkuDetails("extrabundle", "$1.99"));
        InAppListActivity activity = Robolectric.buildActivity(InAppListActivity.class).setup().get();
        assertEquals("Buy the extra bundle ($1.99)", ((Button) activity.findViewById(R.id.btnProBundle)).getText().toString());
    }
}
