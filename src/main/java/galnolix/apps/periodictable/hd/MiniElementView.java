package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniElementView extends LinearLayout {

	private final Element element;

	public MiniElementView(Context context, int cellSize, Element element, int modeTable) {
		this(context, cellSize, element, false, modeTable);
	}

	public MiniElementView(Context context, int cellSize, Element element, boolean link, int modeTable) {
		super(context);
		this.element = element;

		// Mode 0 is the classic table, whose headers have 1 px margins
		int margin = modeTable == 0 ? 1
				: getResources().getDimensionPixelSize(R.dimen.main_margin_standard) / (modeTable == 1 ? 4 : 2);
		LayoutParams params = new LayoutParams(cellSize, cellSize);
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(element.getTypeDrawableResId(false));

		if (link) {
			addText(element.AtomicNumber + "-" + (element.AtomicNumber + 14), cellSize / 5, false);
			return;
		}
		addText(getElementString("atomic_number"), cellSize / 5, false);
		addText(getElementString("symbol"), cellSize / 3, true);
		if (modeTable == 2) {
			addText(getElementString("name"), cellSize / 9, false);
			addText(getElementString("atomic_weight"), cellSize / 9, false);
		}
	}

	private void addText(String text, int pixelSize, boolean bold) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
		tv.setTextColor(Color.BLACK);
		tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		tv.setIncludeFontPadding(false);
		tv.setSingleLine();
		tv.setGravity(Gravity.CENTER);
		addView(tv);
	}

	protected String getElementString(String property) {
		return getResources().getString(getResources().getIdentifier(
				"element_" + element.AtomicNumber + "_" + property, "string", getContext().getPackageName()));
	}

	public Element getElement() {
		return element;
	}

	@Override
	public void setActivated(boolean activated) {
		super.setActivated(activated);
		setBackgroundResource(element.getTypeDrawableResId(activated));
	}
}
