/*
 * Builds an interactive periodic table at runtime and keeps one element selected in it. Atomic
 * numbers 1–118 are sorted into category constants, then group and period headers and
 * MiniElementView cells are laid out in nested LinearLayouts inside a two-dimensional scroll view.
 * Tapping a cell selects it: the cell, its legend entry and its group and period headers are
 * highlighted, and the large element box is filled from string resources named "element_<n>_...".
 * A second tap on the selected cell, a long click on it, or a tap on the large box opens
 * ElementDetail. The selected atomic number is saved under CURRENT_ELEMENT and re-applied on every
 * resume, after onActivityCreated has built the grid.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnolix.apps.periodictable.hd.analytics.Analytics;
import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl;

/**
 * Registers itself as the click listener for every tagged element cell, so onClick is where
 * selection happens.
 */
public class PeriodicTableFragment extends Fragment implements OnClickListener {

    private FirebaseCrashlytics crashlytics;

    private Analytics analytics;

	/**
	 * Shared by all instances; onActivityCreated falls back to the system default faces when
	 * nothing has set them.
	 */
	public  static Typeface 	fontRobotoRegular;
	public  static Typeface 	fontRobotoBold;

	/**
	 * Read from the MODE_TABLE preference, which defaults to 1. Mode 1 halves the margin and cell
	 * size, uses the nano header text size and reports TABLE_2X to analytics; any other value
	 * keeps full sizes and reports TABLE_4X.
	 */
	public 			int 		MODE_TABLE = -1;
	/**
	 * These three sizes stay -1 until onActivityCreated reads them, and createGroupHeaders and
	 * createPeriodHeaderView use them, so both must be called only after that point.
	 */
	private         int         mainMargin = -1;
	private         int         cellPixelSize = -1;
	private         int         groupPeriodWidthOrHeightPixelSize = -1;
	
	private 		RelativeLayout  rlMain = null;
	private 		TwoDScrollView 	svMainTable = null;
	private 		LinearLayout    llBigElement;
	private 		ScrollView  	svLegend;
	private 		LinearLayout 	llLegend = null;
	
	private SharedPreferences ptSettings = null;
	
	/**
	 * The current selection. The next click reads these three fields to undo the old highlighting.
	 */
	private        MiniElementView prevElementView;
	private        TextView        prevGroupView;
	private        TextView        prevPeriodView;
	
	private 		RelativeLayout rlExtraBundle = null;

	public static PeriodicTableFragment newInstance() {
		PeriodicTableFragment fragment = new PeriodicTableFragment();
		return fragment;
	}

	public PeriodicTableFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		((PeriodicTable) context).onSectionAttached(0);
	}
	
	@Override
	public  void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		analytics = new AnalyticsImpl(requireActivity());
		crashlytics = FirebaseCrashlytics.getInstance();
		
		// Uses the activity's preferences object, so the CURRENT_ELEMENT saved in onClick is
		// visible to restoreCurrentElementPosition.
		ptSettings = ((PeriodicTable) getActivity()).ptSettings;
		
		MODE_TABLE = ptSettings.getInt("MODE_TABLE", 1);
		
		if (fontRobotoRegular == null)
			fontRobotoRegular	= Typeface.DEFAULT;
		if (fontRobotoBold == null)
			fontRobotoBold		= Typeface.DEFAULT_BOLD;
		
		llLegend 		= getView().findViewById(R.id.llLegend);
		
		llBigElement	= getView().findViewById(R.id.llBigElement);
		llBigElement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBigElementClick(v);
			}
			
		});
		
		// Membership lists for categories that don't form a contiguous range; the rest are
		// classified by the range tests inside the loop.
		List<Element> elements = new ArrayList<Element>(118);
		List<Integer> nonmetals = new ArrayList<Integer>(Arrays.asList(1, 6, 7, 8, 15, 16, 34));
		List<Integer> alkaliMetals = new ArrayList<Integer>(Arrays.asList(3, 11, 19, 37, 55, 87)); 
		List<Integer> alkalineEarthMetals = new ArrayList<Integer>(Arrays.asList(4, 12, 20, 38, 56, 88));
		List<Integer> metalloids = new ArrayList<Integer>(Arrays.asList(5, 14, 32, 33, 51, 52, 84)); 
		List<Integer> nobleGases = new ArrayList<Integer>(Arrays.asList(2, 10, 18, 36, 54, 86, 118)); 
		List<Integer> halogens = new ArrayList<Integer>(Arrays.asList(9, 17, 35, 53, 85, 117));
		List<Integer> postTransitionMetals = new ArrayList<Integer>(Arrays.asList(13, 31, 49, 50, 81 ,82, 83, 113, 114, 115, 116));
		// The lists and ranges don't overlap and together cover 1–118, so each atomic number
		// matches exactly one branch.
		int type = -1;
	
		for (int i = 0; i<118; i++) {
			
			if (nonmetals.contains(i + 1))
				type = Element.TYPE_OTHER_NON_METALS;
			else if (alkaliMetals.contains(i + 1))
				type = Element.TYPE_ALKALI_METALS;
			else if (alkalineEarthMetals.contains(i + 1))
				type = Element.TYPE_ALKALINE_EARTH_METALS;
			else if (metalloids.contains(i + 1))
				type = Element.TYPE_METALLOIDS;
			else if (nobleGases.contains(i + 1))
				type = Element.TYPE_NOBLE_GASES;
			else if (halogens.contains(i + 1))
				type = Element.TYPE_HALOGENS;
			else if (postTransitionMetals.contains(i + 1))
				type = Element.TYPE_POST_TRANSITION_METALS;
			else if (((i + 1) >= 21 && (i + 1) <= 30) || 
					((i + 1) >= 39 && (i + 1) <= 48) ||
					((i + 1) >= 72 && (i + 1) <= 80) ||
					((i + 1) >= 104 && (i + 1) <= 112))
				type = Element.TYPE_TRANSITION_METALS;
			else if ((i + 1) >= 57 && (i + 1) <= 71)
				type = Element.TYPE_LANTHANOIDS;
			else if ((i + 1) >= 89 && (i + 1) <= 103)
				type = Element.TYPE_ACTINOIDS;
			
			// List position i holds the element built from i, so every later lookup of atomic
			// number n uses elements.get(n - 1).
			elements.add(new Element(i, type));
		}
		
		mainMargin = getResources().getDimensionPixelSize(R.dimen.main_margin_standard);
		// Integer halving in mode 1: for example, a 9 px standard margin becomes 4 px.
		mainMargin = MODE_TABLE == 1 ? mainMargin / 2 : mainMargin;
		cellPixelSize = getResources().getDimensionPixelSize(R.dimen.cell_size);
		cellPixelSize = MODE_TABLE == 1 ? cellPixelSize / 2 : cellPixelSize;
		// The header thickness is not halved in mode 1, unlike the margin and cell size.
		groupPeriodWidthOrHeightPixelSize = getResources().getDimensionPixelSize(R.dimen.text_size_group_period_widht_or_height);

		rlMain = getView().findViewById(R.id.rlMainTable);
		svMainTable = getView().findViewById(R.id.svMainTable);

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		LinearLayout llTable = new LinearLayout(getActivity());
		llTable.setLayoutParams(rlParams);
		llTable.setOrientation(LinearLayout.VERTICAL);
		// Right gravity pushes rows narrower than the table, such as the lanthanoid and actinoid
		// rows, against the right edge.
		llTable.setGravity(Gravity.RIGHT);
		llTable.addView(createGroupHeaders());
		
		LinearLayout.LayoutParams llParams = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The first row stacks periods 1–3 as vertical columns, one per group, rather than as
		// horizontal rows.
		LinearLayout llRow1 = new LinearLayout(getActivity());
		llRow1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		llRow1.setOrientation(LinearLayout.HORIZONTAL);
		llRow1.setGravity(Gravity.BOTTOM);
		llTable.addView(llRow1);
		
		LinearLayout llp = new LinearLayout(getActivity());
		llp.setLayoutParams(llParams);
		llp.setOrientation(LinearLayout.VERTICAL);
		llRow1.addView(llp);
		for (int period = 1; period<4; period++) {
			llp.addView(createPeriodHeaderView(period));
		}
		
		// Atomic numbers in column order, read top to bottom per group: 1,3,11 for group 1; 4,12
		// for group 2; then pairs for groups 13–17; then 2,10,18 for group 18. p walks all 18
		// entries.
		int[] row1And2 = new int[] {1, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15, 8, 16, 9, 17, 2, 10, 18};

		int p = 0; //Position index in row1And2
		
		LinearLayout llg1 = new LinearLayout(getActivity());
		llg1.setLayoutParams(llParams);
		llg1.setOrientation(LinearLayout.VERTICAL);
		llRow1.addView(llg1);
		for (int i = 1; i<4; i++) {
			LinearLayout v = new MiniElementView(getActivity(), cellPixelSize, elements.get(row1And2[p] - 1), MODE_TABLE);
			// The Integer tag holds the atomic number. findViewWithTag and the saved
			// CURRENT_ELEMENT depend on it.
			v.setTag(row1And2[p]);
			v.setOnClickListener(this);
			llg1.addView(v);
			p++;
		}
		
		LinearLayout llg2 = new LinearLayout(getActivity());
		llg2.setLayoutParams(llParams);
		llg2.setOrientation(LinearLayout.VERTICAL);
		llRow1.addView(llg2);
		for (int i = 1; i<3; i++) {
			LinearLayout v = new MiniElementView(getActivity(), cellPixelSize, elements.get(row1And2[p] - 1), MODE_TABLE);
			v.setTag(row1And2[p]);
			v.setOnClickListener(this);
			llg2.addView(v);
			p++;
		}
		
		// A zero-width view with weight 1 that takes the leftover space between group 2 and group
		// 13, where periods 1–3 have no elements.
		LinearLayout emptyView = new LinearLayout(getActivity());
		LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		emptyViewParams.setMargins(mainMargin * 2, mainMargin * 2, mainMargin * 2, mainMargin * 2);
		emptyViewParams.weight = 1;
		emptyView.setLayoutParams(emptyViewParams);
		emptyView.setOrientation(LinearLayout.HORIZONTAL);
		llRow1.addView(emptyView);
		
		for (int g = 1; g<6; g++) {
			LinearLayout llg = new LinearLayout(getActivity());
			llg.setLayoutParams(llParams);
			llg.setOrientation(LinearLayout.VERTICAL);
			llRow1.addView(llg);
			for (int i = 1; i<3; i++) {
				LinearLayout v = new MiniElementView(getActivity(), cellPixelSize, elements.get(row1And2[p] - 1), MODE_TABLE);
				v.setTag(row1And2[p]);
				v.setOnClickListener(this);
				llg.addView(v);
				p++;
			}
		}
		
		LinearLayout llg18 = new LinearLayout(getActivity());
		llg18.setLayoutParams(llParams);
		llg18.setOrientation(LinearLayout.VERTICAL);
		llRow1.addView(llg18);
		for (int i = 1; i<4; i++) {
			LinearLayout v = new MiniElementView(getActivity(), cellPixelSize, elements.get(row1And2[p] - 1), MODE_TABLE);
			v.setTag(row1And2[p]);
			v.setOnClickListener(this);
			llg18.addView(v);
			p++;
		}

		//Atomic number of the first element of the fourth period
		int atomicNumber = p + 1;
		
		boolean isLanthanoidsAndActinoidsDone = false;
		
		//Now create the table other rows
		for (int i = 4; i<=10; i++) {
			
			// A blank strip half a cell tall separates the main table from the f-block rows.
			if (i == 8) {
				View b = new View(getActivity());
				b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, cellPixelSize / 2));
				llTable.addView(b);
				continue;
			}
			
			LinearLayout llRow = new LinearLayout(getActivity());
			llRow.setLayoutParams(llParams);
			llRow.setOrientation(LinearLayout.HORIZONTAL);
			llTable.addView(llRow);
			
			int r;
			
			// Rows 9 and 10 start their loop at g = 3, so they get 15 cells (g = 4–18), matching
			// 57–71 and 89–103. Periods get 18 cells (g = 1–18).
			if (i == 9 || i == 10)
				r = 3;
			else
				r = 0;
			
			for (int g = r; g<19; g++) {
				if (g > r) {
					
					// In period 6, on reaching 57 at group 3, this places an untagged,
					// listener-less placeholder for 57 and jumps to 72 for group 4. Period 7 does
					// the same with 89 and jumps to 104.
					if (!isLanthanoidsAndActinoidsDone) {
						if (atomicNumber == 57) {
							llRow.addView(new MiniElementView(getActivity(), cellPixelSize, 
									elements.get(57 - 1), true, MODE_TABLE));
							atomicNumber = 72;
							continue;
						} else if (atomicNumber == 89) {
							MiniElementView v = new MiniElementView(getActivity(), cellPixelSize, 
									elements.get(89 - 1), true, MODE_TABLE);
							llRow.addView(v);
							atomicNumber = 104;
							continue;
						}
					}
					
					// After 118 ends period 7, atomicNumber is 119. The first cell of row 9
					// therefore resets it to 57, and the row runs 57–71. Because the placeholders
					// carry no tag, findViewWithTag(57) finds this real cell.
					if (atomicNumber > 118) {
						isLanthanoidsAndActinoidsDone = true;
						atomicNumber = 57;
					}
					// After 71, atomicNumber is 72. At the start of row 10 this jumps it to 89, so
					// the row runs 89–103.
					if (isLanthanoidsAndActinoidsDone && atomicNumber == 72)
						atomicNumber = 89;
					
					LinearLayout v = new MiniElementView(getActivity(), cellPixelSize, elements.get(atomicNumber - 1), MODE_TABLE);
					v.setTag(atomicNumber);
					v.setOnClickListener(this);
					llRow.addView(v);
					atomicNumber++;
					
				} else {
					
					// The first slot of a period row is its header. In the f-block rows, a
					// weighted blank takes its place instead.
					if (r == 0) {
						TextView t = createPeriodHeaderView(i);
						llRow.addView(t);
					} else {
						View b = new View(getActivity());
						LinearLayout.LayoutParams bParam = new LinearLayout.LayoutParams(0, cellPixelSize);
						bParam.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
						bParam.weight = 1.0f;
						b.setLayoutParams(bParam);
						llRow.addView(b);
					}
					
				}
			}
			
		}
		
		// The whole table becomes the child of rlMain. getRelativeLeft and getRelativeTop stop
		// there.
		rlMain.addView(llTable);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the legend scroller and the banner are looked up here. The other views are found
		// through getView in onActivityCreated.
		View view = inflater.inflate(R.layout.periodic_table_fragment, container, false);
		
		svLegend = view.findViewById(R.id.svLegend);
		rlExtraBundle = (RelativeLayout)view.findViewById(R.id.rlExtraBundle);
		view.findViewById(R.id.btnExtraBundle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBuyProClick(v);
			}
		});
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The banner ends up hidden in both branches.
		if (MODE_TABLE == 2) {
            ptSettings.getBoolean("IS_EXTRA_BUNDLE", false);
            // The extra bundle banner is always hidden
            rlExtraBundle.setVisibility(View.GONE);
        }
		else
			rlExtraBundle.setVisibility(View.GONE);
		
		// Runs after onActivityCreated has built the grid, because the lookup needs the tagged
		// cells in rlMain.
		restoreCurrentElementPosition();
	}
	
	/**
	 * Looks up the saved element's cell (hydrogen by default). It returns early when that element
	 * is already selected, because onClick treats a tap on the selected cell as a request to open
	 * ElementDetail, which would otherwise happen on every resume.
	 */
	private void restoreCurrentElementPosition() {
		
		MiniElementView view = (MiniElementView) rlMain.findViewWithTag(ptSettings.getInt("CURRENT_ELEMENT", 1));
		if (prevElementView != null && (view.getElement().AtomicNumber == prevElementView.getElement().AtomicNumber))
			return;
		
		// performClick goes through onClick to apply the selection. The scroll is posted because
		// cell positions are only valid after the layout pass.
		view.performClick();
		view.post(new Runnable() {
			
			public void run() {
				scrollMainTableTo(view);				
			}
		});
	}
	
	/**
	 * Uses prevElementView, which holds the selection applied by onClick, and opens that element's
	 * detail.
	 */
	public void onBigElementClick(View v) {
		//AtomicNumber, ViewElementFrom, ViewElementBy

		analytics.viewElement(
				prevElementView.getElement().AtomicNumber,
				MODE_TABLE == 1 ? Analytics.ViewElementFrom.TABLE_2X : Analytics.ViewElementFrom.TABLE_4X,
				Analytics.ViewElementBy.CLICK_BIG_ELEMENT);

		showElementDetail(prevElementView);
	}
	
	/**
	 * Scrolls so the cell sits a third of the way from the viewport's top-left. For example, a
	 * cell at (900, 600) in a 1200×900 scroller gives scrollTo(500, 300).
	 */
	public void scrollMainTableTo(MiniElementView view) {
		if (svMainTable != null) {
			int xView = getRelativeLeft(view);
			int yView = getRelativeTop(view);
			int xPadding = svMainTable.getWidth() / 3;
			int yPadding = svMainTable.getHeight() / 3;
			svMainTable.scrollTo(xView - xPadding, yView - yPadding);
		}
	}
	
	public void scrollLegendTo(View view) {
		if (svLegend != null) {
			int yView = getRelativeTopLegend(view);
			svLegend.smoothScrollTo(0, yView);
		}
	}
	
	/**
	 * Adds up getLeft along the parent chain until it reaches a direct child of rlMain, which
	 * gives the offset within the table. getRelativeTop does the same vertically.
	 */
	private int getRelativeLeft(View myView) {
		if (myView.getParent() == rlMain)
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}
	private int getRelativeTop(View myView) {
		if (myView.getParent() == rlMain)
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}
	/**
	 * A vertical offset within llLegend, found by the same parent-chain sum. It returns 0 once the
	 * chain reaches a null view.
	 */
	private int getRelativeTopLegend(View myView) {
		if (myView == null)
			return 0;
		if (myView.getParent() == llLegend)
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTopLegend(myView.getParent() == null ? null : (View) myView.getParent());
	}
	
	/**
	 * Installed only on the currently selected cell. Returning true consumes the event, so no
	 * click follows the long press.
	 */
	public boolean onElementLongClick(View v) {
		analytics.viewElement(
				((MiniElementView) v).getElement().AtomicNumber,
				MODE_TABLE == 1 ? Analytics.ViewElementFrom.TABLE_2X : Analytics.ViewElementFrom.TABLE_4X,
				Analytics.ViewElementBy.LONG_CLICK_ELEMENT);
		showElementDetail(v);
        return (true);
	}
	
	/**
	 * Passes the atomic number and type as the "number" and "type" extras.
	 */
	private void showElementDetail(View v) {
		MiniElementView view = (MiniElementView) v;
		Intent elementDetailIntent = new Intent(getActivity(), ElementDetail.class);
		elementDetailIntent.putExtra("number", view.getElement().AtomicNumber);
		elementDetailIntent.putExtra("type", view.getElement().Type);
		startActivity(elementDetailIntent);
	}
	
	/**
	 * Maps a category constant to its legend row id, or -1 for an unknown type.
	 */
	public int getLegendViewIdByType(int type) {
		switch (type) {
		case Element.TYPE_ALKALI_METALS:
			return R.id.llTypeAlkaliMetals;
		case Element.TYPE_ALKALINE_EARTH_METALS:
			return R.id.llTypeAlkalineEarthMetals;
		case Element.TYPE_OTHER_NON_METALS:
			return R.id.llTypeOtherNonmetals;
		case Element.TYPE_METALLOIDS:
			return R.id.llTypeMetalloids;
		case Element.TYPE_NOBLE_GASES:
			return R.id.llTypeNobleGases;
		case Element.TYPE_HALOGENS:
			return R.id.llTypeHalogens;
		case Element.TYPE_POST_TRANSITION_METALS:
			return R.id.llTypePostTransitionMetals;
		case Element.TYPE_TRANSITION_METALS:
			return R.id.llTypeTransitionMetals;
		case Element.TYPE_LANTHANOIDS:
			return R.id.llTypeLanthanoids;
		case Element.TYPE_ACTINOIDS:
			return R.id.llTypeActinoids;
		}
		
		return -1;
	}
	
	/**
	 * Selects the tapped cell, or opens its detail if it is already selected. Then it moves every
	 * highlight, fills the large box and saves the choice.
	 */
	@Override
	public void onClick(View v) {
		
		MiniElementView view = (MiniElementView) v;
		
		// A click that arrives after the fragment has lost its activity or view is reported to
		// Crashlytics and ignored.
		if (getActivity() == null) {
			crashlytics.recordException(new Exception("Activity is null"));
			return;
		}
		
		View fragView = PeriodicTableFragment.this.getView();
		
		if (fragView == null) {
			crashlytics.recordException(new Exception("Fragment view is null"));
			return;
		}
		
		if (prevElementView != null) {
			
			if (view.getElement().AtomicNumber == prevElementView.getElement().AtomicNumber) {
				
				analytics.viewElement(view.getElement().AtomicNumber,
						MODE_TABLE == 1 ? Analytics.ViewElementFrom.TABLE_2X : Analytics.ViewElementFrom.TABLE_4X,
						Analytics.ViewElementBy.CLICK_ELEMENT);
				
				showElementDetail(view);
				
				return;
			}
			
			// Undoes the previous selection and removes its long-click listener, so only the
			// selected cell responds to a long press.
			prevElementView.setActivated(false);
			prevElementView.setOnLongClickListener(null);
			
			Element prevElement = prevElementView.getElement();
			
			// Diagnostics only: the atomic number is attached as a custom key before the exception
			// is recorded.
			if (prevElement == null) {
				String atomicNumber = (prevElementView.getTag() != null) ? "" + prevElementView.getTag() : "";
				crashlytics.setCustomKey("Atomic number", atomicNumber);
				crashlytics.recordException(new Exception("Element is null"));
			}
			
			int prevElementType = prevElement != null ? prevElement.Type : -1;
			
			if (prevElementType == -1) {
				String prevAtomicNumber = (prevElement != null) ? prevElement.AtomicNumber + "" : "";
				crashlytics.setCustomKey("Atomic number", prevAtomicNumber);
				crashlytics.recordException(new Exception("Element Type is -1"));
			}
			
			if (prevElement != null && prevElementType != -1) {
				//Erase border of the previously selected legend
				fragView.findViewById(getLegendViewIdByType(prevElementType)).setBackgroundResource(0);
			}
			
		}
		
		view.setActivated(true);
		
		// The legend row's border marks the category. Scrolling is posted until after layout, for
		// the same reason as in restoreCurrentElementPosition.
		View legendView = fragView.findViewById(getLegendViewIdByType(view.getElement().Type));
		legendView.setBackgroundResource(R.drawable.border_type_selected);
		legendView.post(new Runnable() {
			
			@Override
			public void run() {
				scrollLegendTo(legendView);
			}
		});
		
		view.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return onElementLongClick(v);
			}
		});
		
		// Every detail is looked up by resource name. For element 26, for example, the names are
		// "element_26_group", "element_26_period" and so on, so each element needs a full set of
		// these strings.
		String prefix = "element_" + view.getElement().AtomicNumber + "_";
		String groupText = getString(getResources().getIdentifier(prefix + "group", "string", getActivity().getPackageName()));
		String periodText = getString(getResources().getIdentifier(prefix + "period", "string", getActivity().getPackageName()));
		
		if (prevGroupView != null) {
			prevGroupView.setBackgroundResource(0);
			prevGroupView.setTypeface(fontRobotoRegular);
		}
		if (prevPeriodView != null) {
			prevPeriodView.setBackgroundResource(0);
			prevPeriodView.setTypeface(fontRobotoRegular);
		}
		
		// Elements whose group string equals the "na" string get no group highlight. Otherwise the
		// text must match a header's "tvGroup" tag set in createGroupHeaders.
		if (!groupText.equals(getString(R.string.na))) {
			TextView t = (TextView) rlMain.findViewWithTag("tvGroup" + groupText);
			t.setBackgroundResource(R.drawable.border_period_and_group);
			t.setTypeface(fontRobotoBold);
			prevGroupView = t;
		}

		// The period string must match a "tvPeriod<n>" tag from createPeriodHeaderView for the
		// lookup to find a header.
		TextView t = (TextView) rlMain.findViewWithTag("tvPeriod" + periodText);
		t.setBackgroundResource(R.drawable.border_period_and_group);
		t.setTypeface(fontRobotoBold);
		prevPeriodView = t;
		
		
		//Following block changes the information of the box near to the Legend block
		llBigElement.setBackgroundResource(view.getElement().getTypeDrawableResId(false));
		String radioactiveText = getString(getResources().getIdentifier(prefix + "radioactive", "string", getContext().getPackageName()));
		AppCompatImageView imageView = llBigElement.findViewById(R.id.ivBigReactive);
		if (radioactiveText.equals(getResources().getString(R.string.radioactive_yes))) {
			imageView.setImageResource(R.drawable.ic_radiation_sign);
			imageView.setVisibility(View.VISIBLE);
		} else
			imageView.setVisibility(View.GONE);
		
		((TextView)llBigElement.findViewById(R.id.tvGroupPeriodBlock)).setText(
				getString(getResources().getIdentifier(prefix + "group", "string", getActivity().getPackageName())) + ", " +
				getString(getResources().getIdentifier(prefix + "period", "string", getActivity().getPackageName())) + ", " +
				getString(getResources().getIdentifier(prefix + "block", "string", getActivity().getPackageName())));
		((TextView)llBigElement.findViewById(R.id.tvBigAtomicNumber)).setText(
				getResources().getIdentifier(prefix + "atomic_number", "string", getActivity().getPackageName()));
		((TextView)llBigElement.findViewById(R.id.tvBigSymbol)).setText(
				getResources().getIdentifier(prefix + "symbol", "string", getActivity().getPackageName()));
		((TextView)llBigElement.findViewById(R.id.tvBigElementName)).setText(
				getResources().getIdentifier(prefix + "name", "string", getActivity().getPackageName()));
		((TextView)llBigElement.findViewById(R.id.tvBigElementAtomicWeight)).setText(
				getResources().getIdentifier(prefix + "atomic_weight", "string", getActivity().getPackageName()));
		// Spaces become hyphens, so a value such as "2 8 1" is shown as "2-8-1".
		String electronsPerShellText = getString(getResources().getIdentifier(prefix + "electrons_per_shell", "string", 
				getActivity().getPackageName())).replace(" ", "-");
		((TextView)llBigElement.findViewById(R.id.tvBigElementElectronsPerShell)).setText(electronsPerShellText);
		
		// Remembered so the next click can clear these highlights or recognise a second tap.
		prevElementView = view;
		
		Editor settingsEditor = ((PeriodicTable) getActivity()).ptSettings.edit();
		// Only tagged cells have this listener, so the tag is an Integer atomic number. commit
		// writes synchronously before returning.
		settingsEditor.putInt("CURRENT_ELEMENT", (Integer)prevElementView.getTag());
		settingsEditor.commit();
	}
	
	/**
	 * Logs the purchase prompt with the 4X source, then hands off to the activity's purchase flow.
	 */
	public void onBuyProClick(View v) {
        analytics.viewBuyPro(Analytics.BuyProFrom.VIEW_MODE_4X);

		((PeriodicTable) getActivity()).runPurchase();
	}
	
	/**
	 * Builds the header row: a blank square above the period column, then groups 1–18 with text
	 * from the "group<i>" strings. Each header is tagged "tvGroup" plus its text so onClick can
	 * find it.
	 */
	private LinearLayout createGroupHeaders() {
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams textViewParams = 
				new LinearLayout.LayoutParams(cellPixelSize, groupPeriodWidthOrHeightPixelSize);
		LinearLayout.LayoutParams emptyViewParams = 
				new LinearLayout.LayoutParams(groupPeriodWidthOrHeightPixelSize, groupPeriodWidthOrHeightPixelSize);
		textViewParams.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
		emptyViewParams.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
		
		for (int i = 0; i<19; i++) {
			
			if (i > 0) {
			
				TextView tv = new TextView(getActivity());
				String textString = getString(getResources().getIdentifier("group" + i, "string", getActivity().getPackageName()));
				tv.setText(textString);
				tv.setTag("tvGroup" + textString);
				tv.setGravity(Gravity.CENTER);
				tv.setTypeface(fontRobotoRegular);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
						getResources().getDimensionPixelSize(
								MODE_TABLE == 1 ?
										R.dimen.text_size_group_period_header_nano :
											R.dimen.text_size_group_period_header));
				tv.setTextColor(Color.BLACK);
				tv.setLayoutParams(textViewParams);
				ll.addView(tv);
			
			} else {
				
				View emptyView = new View(getActivity());
				emptyView.setLayoutParams(emptyViewParams);
				ll.addView(emptyView);
				
			}
		}
		
		return ll;
	}
	
	/**
	 * A period label one header thickness wide and one cell tall, tagged "tvPeriod<n>" for lookup
	 * in onClick. It is used for periods 1–3 in the first row and for 4–7 at the start of each
	 * row.
	 */
	private TextView createPeriodHeaderView(int period) {
		LinearLayout.LayoutParams textViewParams = 
				new LinearLayout.LayoutParams(groupPeriodWidthOrHeightPixelSize, cellPixelSize);
		textViewParams.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
		TextView v = new TextView(getActivity());
		v.setText(Integer.toString(period));
		v.setTag("tvPeriod" + period);
		v.setGravity(Gravity.CENTER);
		v.setTypeface(fontRobotoRegular);
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimensionPixelSize(
						MODE_TABLE == 1 ?
								R.dimen.text_size_group_period_header_nano :
									R.dimen.text_size_group_period_header));
		v.setTextColor(Color.BLACK);
		v.setLayoutParams(textViewParams);
		return v;
	}
	
}
