/*
 * Main activity that hosts one section fragment at a time in R.id.container and reacts to the menu
 * and to property-list clicks. Its SharedPreferences "PREFS_PT" are shared with the fragments and
 * the purchase screen. There, "MODE_TABLE" picks the table layout: 0 is classic, 1 is 2x and the
 * default, 2 is 4x. A mode item first saves the mode and then rebuilds the table section from it.
 * A click in the property list starts ElementDetail for that element.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import galnolix.apps.periodictable.hd.propertylist.PropertyListFragment;
import galnolix.apps.periodictable.hd.propertylist.data.PropertyRepository.Property;

public class PeriodicTable extends AppCompatActivity implements PropertyListFragment.OnPropertyInteractionListener {

    /**
     * Null until onCreate; it is public so the fragments and tests can read it through the
     * activity.
     */
    public SharedPreferences ptSettings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments read the settings as soon as they attach, also when they are restored
        ptSettings = getSharedPreferences("PREFS_PT", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodic_table);
        setSupportActionBar(findViewById(R.id.toolbar));

        // On recreation, the fragment manager restores the shown section by itself, so a section
        // is added only on a fresh start.
        if (savedInstanceState == null)
            showTable();
    }

    public void onSectionAttached(int number) {
        // number indexes R.array.sections, e.g. the section whose title is "Property list".
        setTitle(getResources().getStringArray(R.array.sections)[number]);
    }

    public void runPurchase() {
        startActivity(new Intent(this, InAppListActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.periodic_table, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_table_2x)
            setModeTable(1);
        else if (id == R.id.action_table_4x)
            setModeTable(2);
        else if (id == R.id.action_table_classic)
            setModeTable(0);
        else if (id == R.id.action_property_list)
            showSection(new PropertyListFragment());
        else if (id == R.id.action_extra_bundle)
            runPurchase();
        else
            return super.onOptionsItemSelected(item);
        // Every item handled above counts as consumed.
        return true;
    }

    private void setModeTable(int modeTable) {
        // commit writes synchronously, so an activity started right after, as in the restart test,
        // already reads the new mode.
        ptSettings.edit().putInt("MODE_TABLE", modeTable).commit();
        showTable();
    }

    private void showTable() {
        // Only 0 chooses the classic fragment. Both 1 and 2 use PeriodicTableFragment, and an
        // unset value falls back to 1, so a first start shows the 2x table.
        showSection(ptSettings.getInt("MODE_TABLE", 1) == 0
                ? PeriodicTableClassicFragment.newInstance()
                : PeriodicTableFragment.newInstance());
    }

    private void showSection(Fragment fragment) {
        // replace drops the current section, and no back-stack entry is added, so Back leaves the
        // activity rather than returning to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onPropertyClick(Property property) {
        Intent elementDetailIntent = new Intent(this, ElementDetail.class);
        // "number" is the extra that ElementDetail reads to choose the element.
        elementDetailIntent.putExtra("number", property.getElementAtomicNumber());
        elementDetailIntent.putExtra("type", property.getElementCategory());
        startActivity(elementDetailIntent);
    }
}
