/*
 * Builds the detail screen for one element, chosen by the int extra "number" in the starting
 * intent. It loads that row from Database and fills the toolbar title, the header colour, and the
 * symbol, number, weight and type texts. It then adds one "name: value" row for each property id,
 * reading each value from a PropertyRepository. The Up arrow closes the screen.
 */
package galnolix.apps.periodictable.hd;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import galnolix.apps.periodictable.hd.propertylist.data.PropertyRepository;

public class ElementDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_detail);

        // If the extra is missing, the default of 1 opens hydrogen; the "type" extra that
        // PeriodicTable also sends is not read here.
        int number = getIntent().getIntExtra("number", 1);
        Element element = Database.getElement(this, Element.class, number);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(element.getName());
        actionBar.setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.llHeader).setBackgroundResource(element.getTypeColorResId());
        ((TextView) findViewById(R.id.tvSymbol)).setText(element.Symbol);
        ((TextView) findViewById(R.id.tvNumber)).setText(String.valueOf(element.AtomicNumber));
        ((TextView) findViewById(R.id.tvWeight)).setText(element.AtomicWeight);
        ((TextView) findViewById(R.id.tvType)).setText(element.getTypeText());

        LinearLayout llProperties = findViewById(R.id.llProperties);
        // ids and names are parallel arrays, so names[i] labels ids[i] and the rows appear in ids
        // order.
        String[] ids = getResources().getStringArray(R.array.property_ids);
        String[] names = getResources().getStringArray(R.array.property_names);
        int padding = getResources().getDimensionPixelSize(R.dimen.main_margin_standard);
        for (int i = 0; i < ids.length; i++) {
            // A repository is built for each property; its map is keyed by atomic number, so
            // get(number) picks this element's value, e.g. "neutrons" with 26 gives "30".
            String value = new PropertyRepository(this, ids[i])
                    .getPropertyByElementAtomicNumber().get(number).getPropertyValue();
            TextView row = new TextView(this);
            row.setPadding(0, padding, 0, padding);
            // The value may hold HTML such as "Fe<small><sup>2+</sup></small>", which fromHtml
            // renders as a superscript; the plain text becomes "Ionic charge: Fe2+, Fe3+".
            row.setText(HtmlCompat.fromHtml("<b>" + names[i] + "</b>: " + value, HtmlCompat.FROM_HTML_MODE_LEGACY));
            llProperties.addView(row);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes this activity, which returns to whichever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
