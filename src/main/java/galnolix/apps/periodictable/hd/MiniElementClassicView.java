package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.widget.ImageView;

public class MiniElementClassicView extends MiniElementView {

	public MiniElementClassicView(Context context, int widthHeight, Element element) {
		this(context, widthHeight, element, false);
	}

	public MiniElementClassicView(Context context, int widthHeight, Element element, boolean link) {
		super(context, widthHeight, element, link, 0);

		// Elements without stable isotopes are marked, as nostabled_isotopes_tip says
		if (!link && getElementString("radioactive").equals(getResources().getString(R.string.radioactive_yes))) {
			ImageView sign = new ImageView(context);
			sign.setImageResource(R.drawable.ic_radiation_sign);
			addView(sign, new LayoutParams(widthHeight / 6, widthHeight / 6));
		}
	}
}
