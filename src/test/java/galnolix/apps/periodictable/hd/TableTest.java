/*
 * Robolectric tests of the main table, plus static helpers that the other test classes import.
 * Cells are found by tag inside rlMainTable: each element cell has its atomic number as an Integer
 * tag, and headers have String tags like "tvGroup8" or "tvPeriod4". The tests cover the first
 * start and selection marks with the big cell. They also cover restoring the saved element, drag
 * scrolling within bounds, and the three ways to open the detail screen. Mode switching and the
 * classic layout are checked as well. Within one test, settings written by one activity are read
 * by the next, which is how restarts are checked.
 */
package galnolix.apps.periodictable.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

    /**
     * Setup runs the activity through create, start and resume with no saved state, so onCreate
     * shows the table section for the saved mode.
     */
    static PeriodicTable start() {
        return Robolectric.buildActivity(PeriodicTable.class).setup().get();
    }

    /**
     * Runs all queued main-looper work, such as committed fragment transactions, so the checks see
     * the finished state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tag is an Object so that one helper finds both Integer element cells and String header
     * tags; the search starts at rlMainTable.
     */
    static View find(PeriodicTable activity, Object tag) {
        return activity.findViewById(R.id.rlMainTable).findViewWithTag(tag);
    }

    /**
     * The cell is returned so that a test can long-click the same view later.
     */
    static View tap(PeriodicTable activity, int number) {
        View cell = find(activity, number);
        cell.performClick();
        idle();
        return cell;
    }

    static void chooseMenu(PeriodicTable activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    static Fragment section(PeriodicTable activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes one started intent from the queue. The -1 defaults make a missing extra fail
     * the check instead of matching.
     */
    static void assertOpensDetail(PeriodicTable activity, int number, int type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElementDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(number, intent.getIntExtra("number", -1));
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    /**
     * A MiniElementView counts once only when its tag is an Integer, and its children are not
     * searched. Any other ViewGroup is walked recursively, so the full table gives 118.
     */
    static int countCells(View view) {
        if (view instanceof MiniElementView)
            return view.getTag() instanceof Integer ? 1 : 0;
        int n = 0;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                n += countCells(((ViewGroup) view).getChildAt(i));
        return n;
    }

    /** The selection marks the cell, its legend entry and its headers, fills the big cell and is saved. */
    static void assertSelected(PeriodicTable activity, View bigCell, int number, String group, String period,
                               int legendId, String symbol, String name, String weight, String shells) {
        // group and period are passed as strings because they form the header tags, e.g. "8" finds
        // "tvGroup8". The last check shows the selection is saved under "CURRENT_ELEMENT".
        assertTrue(find(activity, number).isActivated());
        assertNotNull(activity.findViewById(legendId).getBackground());
        TextView groupHeader = (TextView) find(activity, "tvGroup" + group);
        assertNotNull(groupHeader.getBackground());
        assertEquals(Typeface.BOLD, groupHeader.getTypeface().getStyle());
        assertNotNull(find(activity, "tvPeriod" + period).getBackground());
        assertEquals(String.valueOf(number), text(bigCell, R.id.tvBigAtomicNumber));
        assertEquals(symbol, text(bigCell, R.id.tvBigSymbol));
        assertEquals(name, text(bigCell, R.id.tvBigElementName));
        assertEquals(weight, text(bigCell, R.id.tvBigElementAtomicWeight));
        assertEquals(shells, text(bigCell, R.id.tvBigElementElectronsPerShell));
        assertEquals(number, activity.ptSettings.getInt("CURRENT_ELEMENT", -1));
    }

    /**
     * With nothing saved, the first start uses mode 1 (2x) and selects hydrogen.
     */
    @Test
    public void startShowsAll118CellsIn2xWithHydrogenSelected() {
        PeriodicTable activity = start();
        assertTrue(section(activity) instanceof PeriodicTableFragment);
        assertEquals(118, countCells(activity.findViewById(R.id.rlMainTable)));
        assertTrue(find(activity, 1).isActivated());
        assertEquals("Periodic table", activity.getTitle().toString());
    }

    @Test
    public void tappingCellsSelectsThemAndMovesTheMarks() {
        PeriodicTable activity = start();
        View bigCell = activity.findViewById(R.id.llBigElement);
        tap(activity, 26);
        assertSelected(activity, bigCell, 26, "8", "4", R.id.llTypeTransitionMetals,
                "Fe", "Iron", "55.845", "2-8-14-2");
        // The text is group, period and block; at 554, plutonium in the f block has no group, so
        // it shows "N/A".
        assertEquals("8, 4, d", text(bigCell, R.id.tvGroupPeriodBlock));
        // Iron hides the reactive icon, while plutonium, tapped later, shows it.
        assertEquals(View.GONE, bigCell.findViewById(R.id.ivBigReactive).getVisibility());
        // Selecting iron clears hydrogen's cell, legend and header marks.
        assertFalse(find(activity, 1).isActivated());
        assertNull(activity.findViewById(R.id.llTypeOtherNonmetals).getBackground());
        assertNull(find(activity, "tvGroup1").getBackground());

        tap(activity, 94);
        assertEquals(View.VISIBLE, bigCell.findViewById(R.id.ivBigReactive).getVisibility());
        assertEquals("N/A, 7, f", text(bigCell, R.id.tvGroupPeriodBlock));
        assertNull(find(activity, "tvGroup8").getBackground());
        // Tapping a cell that is not selected only selects it, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newStartSelectsAndScrollsToTheSavedElement() {
        // The first activity saves 118 and is then destroyed. The new start reads
        // "CURRENT_ELEMENT" back, and because Oganesson sits far to the right, the table is
        // scrolled right.
        ActivityController<PeriodicTable> first = Robolectric.buildActivity(PeriodicTable.class).setup();
        tap(first.get(), 118);
        first.pause().stop().destroy();

        PeriodicTable activity = start();
        idle();
        assertTrue(find(activity, 118).isActivated());
        assertEquals("Og", text(activity.findViewById(R.id.llBigElement), R.id.tvBigSymbol));
        View scroll = activity.findViewById(R.id.svMainTable);
        assertTrue(scroll.getScrollX() > 0);
    }

    @Test
    public void draggingScrollsTheTableInsideItsBounds() {
        View scroll = start().findViewById(R.id.svMainTable);
        // The finger goes down at (200,200), moves to 150, then back to 170. The net drag is 30 px
        // left and up, so the content scrolls by 30 on both axes.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 170}})
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[1], 0));
        assertEquals(30, scroll.getScrollX());
        assertEquals(30, scroll.getScrollY());
        View table = ((ViewGroup) scroll).getChildAt(0);
        // Scrolls are clamped: a huge target stops at child size minus viewport size, and a
        // negative target stops at 0.
        scroll.scrollTo(100000, 100000);
        assertEquals(table.getWidth() - scroll.getWidth(), scroll.getScrollX());
        assertEquals(table.getHeight() - scroll.getHeight(), scroll.getScrollY());
        scroll.scrollTo(-5, -5);
        assertEquals(0, scroll.getScrollX());
    }

    @Test
    public void secondTapLongTapAndBigCellOpenTheDetail() {
        PeriodicTable activity = start();
        View cell = tap(activity, 26);
        tap(activity, 26);
        assertOpensDetail(activity, 26, Element.TYPE_TRANSITION_METALS);
        cell.performLongClick();
        assertOpensDetail(activity, 26, Element.TYPE_TRANSITION_METALS);
        activity.findViewById(R.id.llBigElement).performClick();
        assertOpensDetail(activity, 26, Element.TYPE_TRANSITION_METALS);
    }

    @Test
    public void menuSwitchesModesAndSavesThem() {
        PeriodicTable activity = start();
        // The 2x cell width is recorded so that 4x can be checked to double it. At 4x a cell holds
        // four child views.
        int cell2x = find(activity, 26).getLayoutParams().width;

        chooseMenu(activity, R.id.action_table_4x);
        assertEquals(2, activity.ptSettings.getInt("MODE_TABLE", -1));
        assertTrue(section(activity) instanceof PeriodicTableFragment);
        View cell4x = find(activity, 26);
        assertEquals(2 * cell2x, cell4x.getLayoutParams().width);
        assertEquals(4, ((ViewGroup) cell4x).getChildCount());
        assertEquals(118, countCells(activity.findViewById(R.id.rlMainTable)));

        chooseMenu(activity, R.id.action_table_classic);
        assertEquals(0, activity.ptSettings.getInt("MODE_TABLE", -1));
        assertTrue(section(activity) instanceof PeriodicTableClassicFragment);
        assertEquals(118, countCells(activity.findViewById(R.id.rlMainTable)));

        // The restarted activity reads MODE_TABLE 0 and opens the classic table. Switching back to
        // 2x restores the recorded width.
        PeriodicTable restarted = start();
        assertTrue(section(restarted) instanceof PeriodicTableClassicFragment);
        chooseMenu(restarted, R.id.action_table_2x);
        assertEquals(1, restarted.ptSettings.getInt("MODE_TABLE", -1));
        assertEquals(cell2x, find(restarted, 26).getLayoutParams().width);
    }

    @Test
    public void classicTableSelectsMarksAndOpens() {
        PeriodicTable activity = start();
        chooseMenu(activity, R.id.action_table_classic);
        // In the classic layout, the big cell is taken as the parent of its symbol view.
        View bigCell = (View) activity.findViewById(R.id.tvBigSymbol).getParent();
        View cell = tap(activity, 26);
        assertSelected(activity, bigCell, 26, "8", "4", R.id.llTypeTransitionMetals,
                "Fe", "Iron", "55.845", "2-8-14-2");
        assertFalse(find(activity, 1).isActivated());
        // Number and symbol, and for an element without stable isotopes the radiation sign
        assertEquals(2, ((ViewGroup) find(activity, 1)).getChildCount());
        assertEquals(3, ((ViewGroup) find(activity, 43)).getChildCount());

        tap(activity, 26);
        assertOpensDetail(activity, 26, Element.TYPE_TRANSITION_METALS);
        cell.performLongClick();
        assertOpensDetail(activity, 26, Element.TYPE_TRANSITION_METALS);
        bigCell.performClick();
        assertOpensDetail(activity, 26, Element.TYPE_TRANSITION_METALS);
    }
}
