/*
 * Tests the property-list section and the raw values that PropertyRepository returns. The list
 * test opens the section from the menu and picks spinner position 6. It checks that all 118
 * elements are listed and that lithium's row shows "K2 L1". A click on that row must start
 * ElementDetail with number 3 and the alkali-metal type. The value test shows that stored values
 * keep HTML markup or Unicode characters for display. The indicator test checks that
 * ExpandableIndicatorView swaps drawables and goes back to the same collapsed one.
 */
package galnolix.apps.periodictable.hd;

import static galnolix.apps.periodictable.hd.TableTest.chooseMenu;
import static galnolix.apps.periodictable.hd.TableTest.idle;
import static galnolix.apps.periodictable.hd.TableTest.section;
import static galnolix.apps.periodictable.hd.TableTest.start;
import static galnolix.apps.periodictable.hd.TableTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galnolix.apps.periodictable.hd.propertylist.PropertyListFragment;
import galnolix.apps.periodictable.hd.propertylist.data.PropertyRepository;

@RunWith(RobolectricTestRunner.class)
public class PropertyListTest {

    /**
     * A fresh PeriodicTable serves only as the Context for the repository.
     */
    static String value(String propertyId, int number) {
        return new PropertyRepository(start(), propertyId).getPropertyByElementAtomicNumber().get(number).getPropertyValue();
    }

    @Test
    public void listShowsTheChosenPropertyForAllElementsAndOpensARow() {
        PeriodicTable activity = start();
        chooseMenu(activity, R.id.action_property_list);
        assertTrue(section(activity) instanceof PropertyListFragment);
        assertEquals("Property list", activity.getTitle().toString());

        ((Spinner) activity.findViewById(R.id.spProperty)).setSelection(6);
        // idle lets the spinner's selection callback and the list layout run before any rows are
        // read.
        idle();
        RecyclerView list = activity.findViewById(R.id.rvProperties);
        assertEquals(118, list.getAdapter().getItemCount());
        // Adapter positions start at 0, so position 2 is atomic number 3, lithium.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Li", text(row, R.id.element_symbol));
        assertEquals("Lithium", text(row, R.id.element_name));
        assertEquals("K2 L1", text(row, R.id.property_value));

        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElementDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("number", -1));
        assertEquals(Element.TYPE_ALKALI_METALS, intent.getIntExtra("type", -1));
    }

    @Test
    public void valuesAreFormattedByTheirProperty() {
        // Values keep their HTML markup; only ElementDetail turns it into superscripts with
        // fromHtml.
        assertEquals("1s<small><sup>2</sup></small> 2s<small><sup>1</sup></small>", value("electron_configuration", 3));
        assertEquals("Fe<small><sup>2+</sup></small>, Fe<small><sup>3+</sup></small>", value("ionic_charge", 26));
        // Mercury's charges are stored with Unicode sub- and superscript characters rather than
        // markup.
        assertEquals("Hg₂²⁺, Hg²⁺", value("ionic_charge", 80));
        // An element without an ionic charge holds the dash "–" instead of an empty string.
        assertEquals("–", value("ionic_charge", 2));
        assertEquals("K2 L8 M14 N2", value("electrons_per_shell", 26));
        assertEquals("3750 BC", value("discovery_year", 6));
        assertEquals("1766", value("discovery_year", 1));
        assertEquals("55", value("neutrons", 43));
        assertEquals("30", value("neutrons", 26));
        assertEquals("92", value("protons", 92));
        // The parentheses around the weight are kept as stored.
        assertEquals("(294)", value("atomic_weight", 118));
    }

    @Test
    public void indicatorSwitchesBetweenCollapsedAndExpanded() {
        ExpandableIndicatorView indicator = new ExpandableIndicatorView(start());
        Drawable collapsed = indicator.getDrawable();
        indicator.setStateExpanded(true);
        assertNotSame(collapsed, indicator.getDrawable());
        indicator.setStateExpanded(false);
        // assertSame checks that collapsing again restores the very same drawable instance.
        assertSame(collapsed, indicator.getDrawable());
    }
}
