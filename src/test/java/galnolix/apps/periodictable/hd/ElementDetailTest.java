/*
 * Robolectric tests of the element detail screen and of Database lookups. assertDetail starts
 * ElementDetail with a "number" extra and checks the toolbar title, the header texts and the
 * header colour. It also checks every property row in order, then that Up finishes the activity.
 * The database test checks that all 118 elements come back ordered by atomic number, and that
 * number 119 yields null.
 */
package galnolix.apps.periodictable.hd;

import static galnolix.apps.periodictable.hd.TableTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElementDetailTest {

    /**
     * rows must list every property row in R.array.property_ids order, because the count is
     * compared exactly.
     */
    static void assertDetail(int number, String name, String symbol, String weight, int color, String type,
                             String... rows) {
        ElementDetail activity = Robolectric.buildActivity(ElementDetail.class,
                new Intent().putExtra("number", number)).setup().get();
        assertEquals(name, activity.getSupportActionBar().getTitle());
        assertEquals(symbol, text(activity.getWindow().getDecorView(), R.id.tvSymbol));
        assertEquals(String.valueOf(number), text(activity.getWindow().getDecorView(), R.id.tvNumber));
        assertEquals(weight, text(activity.getWindow().getDecorView(), R.id.tvWeight));
        assertEquals(type, text(activity.getWindow().getDecorView(), R.id.tvType));
        // The header background comes from a colour resource, so it is a ColorDrawable and its
        // colour matches getColor of the same resource.
        assertEquals(activity.getColor(color),
                ((ColorDrawable) activity.findViewById(R.id.llHeader).getBackground()).getColor());
        ViewGroup properties = activity.findViewById(R.id.llProperties);
        assertEquals(rows.length, properties.getChildCount());
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], ((TextView) properties.getChildAt(i)).getText().toString());

        // Robolectric delivers the Up arrow as the android.R.id.home menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShowsTheElementOfNumber() {
        assertDetail(26, "Iron", "Fe", "55.845", R.color.type_transition_metals, "Transition metals",
                "Electrons: 26", "Protons: 26", "Neutrons: 30", "Atomic weight: 55.845",
                "Electron configuration: 1s2 2s2 2p6 3s2 3p6 3d6 4s2", "Ionic charge: Fe2+, Fe3+",
                "Electrons per shell: K2 L8 M14 N2", "Discovery year: 5000 BC");
        // Radon shows that a weight in parentheses and the "–" charge pass through unchanged.
        assertDetail(86, "Radon", "Rn", "(222)", R.color.type_noble_gases, "Noble gases",
                "Electrons: 86", "Protons: 86", "Neutrons: 136", "Atomic weight: (222)",
                "Electron configuration: 1s2 2s2 2p6 3s2 3p6 3d10 4s2 4p6 4d10 4f14 5s2 5p6 5d10 6s2 6p6",
                "Ionic charge: –", "Electrons per shell: K2 L8 M18 N32 O18 P8", "Discovery year: 1899");
    }

    @Test
    public void databaseReadsTheElementsInOrder() {
        List<Element> elements = Database.getAllElements(RuntimeEnvironment.getApplication(), Element.class);
        assertEquals(118, elements.size());
        for (int i = 0; i < 118; i++)
            assertEquals(i + 1, elements.get(i).AtomicNumber);
        Element iron = Database.getElement(RuntimeEnvironment.getApplication(), Element.class, 26);
        assertEquals("Fe", iron.Symbol);
        assertEquals(Element.TYPE_TRANSITION_METALS, iron.Type);
        assertEquals("Oganesson", Database.getElement(RuntimeEnvironment.getApplication(), Element.class, 118).Name);
        // Asking past the last element returns null instead of throwing.
        assertNull(Database.getElement(RuntimeEnvironment.getApplication(), Element.class, 119));
    }
}
