/*
 * An ImageView that shows the theme's expandable-list group indicator in its collapsed or expanded
 * form. Every constructor runs initExpandableIndicatorView, which takes the indicator from the
 * theme's expandableListViewStyle, tints it black on Lollipop and later, and starts collapsed.
 * setStateExpanded then switches the drawable's state and displays the frame it selects.
 */
package galnolix.apps.periodictable.hd;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class ExpandableIndicatorView extends ImageView {

    private StateListDrawable mGroupIndicator;

    public ExpandableIndicatorView(Context context) {
        super(context);
        initExpandableIndicatorView(context);
    }

    public ExpandableIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExpandableIndicatorView(context);
    }

    public ExpandableIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initExpandableIndicatorView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableIndicatorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initExpandableIndicatorView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initExpandableIndicatorView(Context context) {
        Resources.Theme theme = context.getTheme();

        TypedValue value = new TypedValue();
        // Resolves the style to a resource id, which obtainStyledAttributes below reads the
        // indicator from.
        theme.resolveAttribute(android.R.attr.expandableListViewStyle, value, true);

        int[] attrIds = {
                android.R.attr.groupIndicator,
                R.attr.colorControlHighlight,
        };

        TypedArray a = theme.obtainStyledAttributes(value.resourceId, attrIds);
        // Index 0 matches groupIndicator in attrIds, and the cast requires the themed indicator to
        // be a StateListDrawable.
        mGroupIndicator = (StateListDrawable) a.getDrawable(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mGroupIndicator.setTint(ContextCompat.getColor(context, R.color.black));
        }
        a.recycle();
        setStateExpanded(false);
    }

    public void setStateExpanded(boolean expanded) {
        // A null state set drops state_expanded, so the state list picks its entry for the
        // unexpanded state.
        int[] states = expanded ? new int[]{android.R.attr.state_expanded} : null;
        mGroupIndicator.setState(states);

        // Shows only the child matching the current state, not the whole state list.
        final Drawable drawable = mGroupIndicator.getCurrent();
        setImageDrawable(drawable);
    }
}
