/*
 * Builds a classic periodic table at runtime inside a fragment and keeps one element selected in
 * it. onActivityCreated gives each of the 118 elements a type from hard-coded atomic-number lists
 * and sizes square cells from the display. It then nests LinearLayouts of headers,
 * MiniElementClassicView cells, a big info cell and a legend into the rlMainTable container. A
 * click on a cell highlights it, its legend entry and its group and period headers, fills the big
 * cell from string resources named element_<n>_..., and saves the number under CURRENT_ELEMENT.
 * onResume replays a click on the saved element, and a repeated click, a long click or a click on
 * the big cell opens ElementDetail.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;

import galnolix.apps.periodictable.hd.analytics.Analytics;
import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl;

/**
 * Serves as the click listener for every ordinary element cell; the prev* fields hold the current
 * selection so the next click can undo its highlights before applying new ones.
 */
public class PeriodicTableClassicFragment extends Fragment
						implements OnClickListener {

	/**
	 * Параметры таблицы Менделеева
	 */
	private MiniElementClassicView prevElementView;						// Предыдущий фиксированный элемент (для снятия выделения)
	/**
	 * Stays pointing at the last highlighted group header when a newly selected element has no
	 * group, so the next click only clears a header that is already cleared.
	 */
	private TextView prevGroupView;										// Заголовок группы для снятия выделения 
	private TextView prevPeriodView;									// Заголовок периода для снятия выделения
	/**
	 * Inflated in onActivityCreated and refilled on every cell click; tapping it opens the detail
	 * screen for prevElementView.
	 */
	private LinearLayout elementBigView;
	private Analytics analytics;


	/**
	 * Маленький отступ в таблице в пикселях
	 */
	private int miniMargin = -1;
	
	/**
	 * Главный контейнер
	 */
	private RelativeLayout rlMain = null;
	
	/**
	 * Свойства приложения
	 */
	private SharedPreferences ptSettings = null;

	/**
	 * Static, so the typefaces are shared by all instances; onActivityCreated falls back to the
	 * platform defaults when nothing has set them.
	 */
	public static Typeface fontRobotoRegular;		// Шрифт Roboto Regular
	public static Typeface fontRobotoBold;			// Шрифт Roboto Bold
	private FirebaseCrashlytics crashlytics;

	
	/**
	 * Создать LinearLayout с заголовками групп главной подгруппы
	 * @param widthHeight Ширина и высота ячейки
	 * @return LinearLayout с заголовками групп
	 */
	private LinearLayout createGroupHeaders(int widthHeight) {
		
		LinearLayout.LayoutParams llpMainContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout llGroupHeaders = new LinearLayout(getActivity());
		llGroupHeaders.setLayoutParams(llpMainContainer);
		llGroupHeaders.setOrientation(LinearLayout.HORIZONTAL);
		
		// Headers are one cell wide and half a cell tall; the leading spacer is half a cell in
		// both directions, so it matches the width of the period headers below it.
		LinearLayout.LayoutParams llpGroupHeader = new LinearLayout.LayoutParams(widthHeight, widthHeight / 2);
		LinearLayout.LayoutParams llpEmptyCell = new LinearLayout.LayoutParams(widthHeight / 2, widthHeight / 2);
		
		// Every cell in the table gets 1 px on each side, so 19 columns add 38 px; this is the
		// constant in the table-width formula in onActivityCreated.
		llpGroupHeader.setMargins(1, 1, 1, 1);
		llpEmptyCell.setMargins(1, 1, 1, 1);
		for (int i = 0; i < 19; i++) {
			if (i > 0) {
				TextView tvGroup = new TextView(getActivity());
				// getIdentifier returns 0 when no string named group1 to group18 exists, and
				// getString(0) then throws, so all 18 resources are required.
				int idGroupHeaderWidget = getResources().getIdentifier("group" + i, "string", getActivity().getPackageName());
				String groupHeaderTitle = getString(idGroupHeaderWidget);
				tvGroup.setText(groupHeaderTitle);
				tvGroup.setTag("tvGroup" + groupHeaderTitle);
				tvGroup.setGravity(Gravity.CENTER);
				tvGroup.setTypeface(fontRobotoRegular);
				tvGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.old_text_size_group_period_header));
				tvGroup.setTextColor(Color.BLACK);
				tvGroup.setLayoutParams(llpGroupHeader);
				llGroupHeaders.addView(tvGroup);
			} else {	// Не надо писать группу
				View vEmptyCell = new View(getActivity());
				vEmptyCell.setLayoutParams(llpEmptyCell);
				llGroupHeaders.addView(vEmptyCell);
			}
		}
		
		return llGroupHeaders;
	}

	/**
	 * Создать заголовок периода
	 * @param widthHeight Ширина и высота ячейки
	 * @param period Номер периода
	 * @return Заголовок периода
	 */
	private TextView createPeriodHeaderView(int widthHeight, int period) {
		
		TextView tvPeriod;		// Заголовок периода
		
		// Задание заголовка периода
		LinearLayout.LayoutParams llPeriod = new LinearLayout.LayoutParams(widthHeight / 2, widthHeight);
		llPeriod.setMargins(1, 1, 1, 1);					
		
		tvPeriod = new TextView(getActivity());
		tvPeriod.setText(Integer.toString(period));			// Задание номера периода
		tvPeriod.setTag("tvPeriod" + period);
		tvPeriod.setGravity(Gravity.CENTER);
		tvPeriod.setTypeface(fontRobotoRegular);
		tvPeriod.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.old_text_size_group_period_header));
		tvPeriod.setTextColor(Color.BLACK);
		tvPeriod.setLayoutParams(llPeriod);	

		return tvPeriod;
	}
	
	/**
	 * Создать надпись: Элементы без стабильных изотопов помечены 
	 * @param widthHeight Ширина и высота ячейки
	 * @return Надпись: Элементы без стабильных изотопов помечены
	 */
	private BoldRobotoTextView createNoStabledIsotopesTipView(int widthHeight) {
		
		// Creates the right-aligned caption row, half a cell tall, that sits between period 7 and
		// the lanthanoid row. Its right margin is five times the mini margin.
		BoldRobotoTextView tvNoStabilIsotopes = new BoldRobotoTextView(getActivity());
		tvNoStabilIsotopes.setText(R.string.nostabled_isotopes_tip);
		tvNoStabilIsotopes.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		tvNoStabilIsotopes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.old_isotopes_tip));
		tvNoStabilIsotopes.setTextColor(Color.BLACK);
		
		LinearLayout.LayoutParams llpTip = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthHeight / 2);
		llpTip.setMargins(miniMargin, miniMargin, miniMargin * 5, miniMargin);
		tvNoStabilIsotopes.setLayoutParams(llpTip);
		
		return tvNoStabilIsotopes;
	}
	
	/**
	 * Создание представления фрагмента, элемента таблицы
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout that holds rlMainTable; the table itself is built in
		// onActivityCreated, which needs getView() to find that container.
		return inflater.inflate(R.layout.periodic_table_classic_fragment, container, false);
	}
	

	public static PeriodicTableClassicFragment newInstance() {
		PeriodicTableClassicFragment fragment = new PeriodicTableClassicFragment();
		return fragment;
	}
	
	/**
	 * Создание представления активности, построение таблицы Менделеева
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.analytics = new AnalyticsImpl(requireActivity());
		this.crashlytics = FirebaseCrashlytics.getInstance();

		// Requires the host activity to be PeriodicTable and reuses its SharedPreferences for the
		// saved selection.
		ptSettings = ((PeriodicTable) getActivity()).ptSettings;
		
		if (fontRobotoRegular == null) {
			fontRobotoRegular = Typeface.DEFAULT;
		}
		
		if (fontRobotoBold == null) {
			fontRobotoBold = Typeface.DEFAULT_BOLD;
		}
			
		
		// Сформировать массив данных по количеству элементов в таблице Менделеева
		ArrayList<Element> elements = new ArrayList<Element>(118);
		
		// Номера элементов различных типов для их определения 
		ArrayList<Integer> arNumNonmetals = new ArrayList<Integer>(
			Arrays.asList(1, 6, 7, 8, 15, 16, 34));
		ArrayList<Integer> arNumAlkaliMetals = new ArrayList<Integer>(
			Arrays.asList(3, 11, 19, 37, 55, 87));
		ArrayList<Integer> arNumAlkalineEarthMetals = new ArrayList<Integer>(
			Arrays.asList(4, 12, 20, 38, 56, 88));
		ArrayList<Integer> arNumMetalloids = new ArrayList<Integer>(
			Arrays.asList(5, 14, 32, 33, 51, 52, 84));
		ArrayList<Integer> arNumNobleGases = new ArrayList<Integer>(
			Arrays.asList(2, 10, 18, 36, 54, 86, 118));
		ArrayList<Integer> arNumHalogens = new ArrayList<Integer>(
			Arrays.asList(9, 17, 35, 53, 85, 117));
		ArrayList<Integer> arNumPostTransitionMetals = new ArrayList<Integer>(
			Arrays.asList(13, 31, 49, 50, 81, 82, 83, 113, 114, 115, 116));

		// Numbers 1 to 118 each match exactly one branch below, so t never carries over from the
		// previous iteration and never stays -1.
		int t = -1;											// Тип элемента
		for (int i = 0; i < 118; i++) {
			if (arNumNonmetals.contains(i + 1))
				t = Element.TYPE_OTHER_NON_METALS;		// Прочие неметаллы
			else if (arNumAlkaliMetals.contains(i + 1))
				t = Element.TYPE_ALKALI_METALS;		// Щелочные металлы
			else if (arNumAlkalineEarthMetals.contains(i + 1))
				t = Element.TYPE_ALKALINE_EARTH_METALS;		// Щелочноземельные металлы
			else if (arNumMetalloids.contains(i + 1))
				t = Element.TYPE_METALLOIDS;		// Полуметаллы
			else if (arNumNobleGases.contains(i + 1))
				t = Element.TYPE_NOBLE_GASES;		// Благородные газы
			else if (arNumHalogens.contains(i + 1))
				t = Element.TYPE_HALOGENS;		// Галогены
			else if (arNumPostTransitionMetals.contains(i + 1))
				t = Element.TYPE_POST_TRANSITION_METALS;		// Постпереходные металлы
			else if ((i + 1 >= 21 && i + 1 <= 30) || 
				     (i + 1 >= 39 && i + 1 <= 48) ||		// Переходные металлы
				     (i + 1 >= 72 && i + 1 <= 80) ||
				     (i + 1 >= 104 && i + 1 <= 112))
				t = Element.TYPE_TRANSITION_METALS;
			else if (i + 1 >= 57 && i + 1 <= 71)			// Лантаноиды
				t = Element.TYPE_LANTHANOIDS;
			else if (i + 1 >= 89 && i + 1 <= 103)			// Актиноиды
				t = Element.TYPE_ACTINOIDS;
				
			elements.add(new Element(i, t));
		}
		
		/**
		 * Размеры экрана
		 */
		int h;								// Высота экрана
		int w;								// Ширина экрана
		
		// Создание таблицы Менделеева
		// Получить размеры экрана
		TypedArray styledAttributes = getActivity().getTheme()
									.obtainStyledAttributes(R.style.Theme_AppCompat_Light, new int[] { R.attr.actionBarSize});
		// Reads the action bar height from the theme attribute and falls back to 0 when the
		// attribute is absent.
		int actionBarHeight = styledAttributes.getDimensionPixelSize(0, 0);
		styledAttributes.recycle();
		int mainMargin = getResources().getDimensionPixelSize(R.dimen.old_main_margin_standard);		
		miniMargin = getResources().getDimensionPixelSize(R.dimen.old_mini_margin);		
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		
		// Uses Display.getSize on API 13 and above and the older getHeight/getWidth pair below
		// that, which gives the same pixel size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			d.getSize(size);
			h = size.y;
			w = size.x;
		} else {
			h = d.getHeight();
			w = d.getWidth();
		}

		// Установить границы таблицы элементов Менделеева
		int hTable;											// Высота таблицы
		int wTable;											// Ширина таблицы
		int widthHeight;
		wTable = w - mainMargin * 2;
		// Subtracts the outer margins, the action bar and a fixed 20 px; dividing by 10 gives the
		// first cell size to try, which the loop below only shrinks.
		hTable = h - mainMargin * 2 - actionBarHeight - 20;
		widthHeight = hTable / 10;							// Первоначальная ширина и высота ячейки таблицы
		// Нужно вычесть высоту заголовка (группы), Строки главной подгруппы (1 период), верхний отступ, ActionBar, 
		// Строки побочной подгруппы (8 строк) и надпись об элементах без стабильных изотопов
		
		// Определить оптимальную ширину, которая соответствует экрану
		while (widthHeight % 2 != 0 || 		// Ширина ячейки не четная
			 			   (widthHeight * 18 + (widthHeight / 2) * 1 + 38) >= wTable) {	// Таблица не влезает по ширине
			--widthHeight;
		}
		// Replaces wTable with the exact width the cells use, so the centered container fits the
		// grid with no slack.
		wTable = widthHeight * 18 + (widthHeight / 2) * 1 + 38;						// Ширина таблицы равна 18 ячейкам + колонка заголовков периодов + зазоры
		
		/**
		 * Главный контейнер
		 */
		rlMain = getView().findViewById(R.id.rlMainTable);
		
		/*
		 *
		 *  Главный контейнер, содержащий таблицу Менделеева
		 * 
		 */
		RelativeLayout.LayoutParams rlpTable = new RelativeLayout.LayoutParams(wTable, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlpTable.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		LinearLayout llMainContainer = new LinearLayout(getActivity());
		llMainContainer.setLayoutParams(rlpTable);
		llMainContainer.setOrientation(LinearLayout.VERTICAL);
		
		// Заголовки групп
		// Добавить заголовки групп главной подгруппы
		LinearLayout llGroupHeaders = createGroupHeaders(widthHeight);
		llMainContainer.addView(llGroupHeaders);
		
		// 1. Главная подгруппа, период 1-3
		LinearLayout.LayoutParams llpContainerMainSubgroup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout llMainSubgroup = new LinearLayout(getActivity());
		llMainSubgroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		llMainSubgroup.setOrientation(LinearLayout.HORIZONTAL);
		// Columns in this row hold three or two cells; bottom gravity lines up the two-cell
		// columns with the lower two rows of the three-cell ones, so periods 2 and 3 stay level.
		llMainSubgroup.setGravity(Gravity.BOTTOM);
		llMainContainer.addView(llMainSubgroup);
		
		// 1.1. Заголовки периодов
		LinearLayout llheaderPeriods = new LinearLayout(getActivity());
		llheaderPeriods.setLayoutParams(llpContainerMainSubgroup);
		llheaderPeriods.setOrientation(LinearLayout.VERTICAL);
		llMainSubgroup.addView(llheaderPeriods);
		for (int i = 1; i < 4; i++) {
			llheaderPeriods.addView(createPeriodHeaderView(widthHeight, i));
		}
		
		// 1.2. Области с 1 по 3
		// Порядок добавления элементов
		// 1, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15, 8, 16, 9, 17, 2, 10, 18
		int a[] = {1, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15, 8, 16, 9, 17, 2, 10, 18};
		int l = 0;				// Счетчик добавленных элементов
		
		// 1.2.1. Группа 1, 3 периода
		LinearLayout llContainerArea1 = new LinearLayout(getActivity());
		llContainerArea1.setLayoutParams(llpContainerMainSubgroup);
		llContainerArea1.setOrientation(LinearLayout.VERTICAL);
		llMainSubgroup.addView(llContainerArea1);
		for (int i = 1; i < 4; i++) {
			MiniElementClassicView e = new MiniElementClassicView(getActivity(), widthHeight, elements.get(a[l] - 1));
			// Tags each cell with its atomic number as an Integer; restoreCurrentElementPosition
			// finds the saved cell through this tag, and onClick stores it back.
			e.setTag(a[l++]);
			e.setOnClickListener(this);
			llContainerArea1.addView(e);
		}	
		
		// 1.2.2. Группа 2, 2 периода
		LinearLayout llContainerArea2 = new LinearLayout(getActivity());
		llContainerArea2.setLayoutParams(llpContainerMainSubgroup);
		llContainerArea2.setOrientation(LinearLayout.VERTICAL);
		llMainSubgroup.addView(llContainerArea2);
		
		for (int i = 1; i < 3; i++) {
			MiniElementClassicView e = new MiniElementClassicView(getActivity(), widthHeight, elements.get(a[l] - 1));
			e.setTag(a[l++]);
			e.setOnClickListener(this);
			llContainerArea2.addView(e);
		}
		
		// Область большой ячейки элемента
		LinearLayout llContainerBigInfoElement = new LinearLayout(getActivity());
		// Zero width with weight 1 makes this container take all the width left between the group
		// 2 and group 13 columns, the gap where groups 3–12 would be in rows 1–3.
		LinearLayout.LayoutParams llpContainerBigInfoElement = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		llpContainerBigInfoElement.setMargins(mainMargin * 2, mainMargin * 2, mainMargin * 2, mainMargin * 2);
		llpContainerBigInfoElement.weight = 1;
		llContainerBigInfoElement.setLayoutParams(llpContainerBigInfoElement);
		llContainerBigInfoElement.setOrientation(LinearLayout.HORIZONTAL);
		llMainSubgroup.addView(llContainerBigInfoElement);
		
		// Большая ячейка информации об элементе
		elementBigView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.element_big_classic, null);
		elementBigView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBigElementClick(v);
			}
		});
		LinearLayout.LayoutParams llpElementBigView = new LinearLayout.LayoutParams(widthHeight * 3, ViewGroup.LayoutParams.MATCH_PARENT);
		llpElementBigView.setMargins(0, 0, mainMargin, 0);
		elementBigView.setLayoutParams(llpElementBigView);
		llContainerBigInfoElement.addView(elementBigView);
		
		// Легенда
		LinearLayout llLegendClassic = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.legend_classic, null);
		LinearLayout.LayoutParams llpLegendClassic = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llpLegendClassic.setMargins(mainMargin, 0, 0, 0);
		llLegendClassic.setLayoutParams(llpLegendClassic);
		llContainerBigInfoElement.addView(llLegendClassic);
		
		// 1.3. Группы с 13 по 17, 2 периода
		for (int i = 1; i < 6; i++) {
			LinearLayout llContainerArea = new LinearLayout(getActivity());
			llContainerArea.setLayoutParams(llpContainerMainSubgroup);
			llContainerArea.setOrientation(LinearLayout.VERTICAL);
			llMainSubgroup.addView(llContainerArea);
			
			for (int j = 1; j < 3; j++) {
				MiniElementClassicView e = new MiniElementClassicView(getActivity(), widthHeight, elements.get(a[l] - 1));
				e.setTag(a[l++]);
				e.setOnClickListener(this);
				llContainerArea.addView(e);
			}
		}
		
		// Группа 18, 3 периода
		LinearLayout llContainerArea18 = new LinearLayout(getActivity());
		llContainerArea18.setLayoutParams(llpContainerMainSubgroup);
		llContainerArea18.setOrientation(LinearLayout.VERTICAL);
		llMainSubgroup.addView(llContainerArea18);
		for (int i = 1; i < 4; i++) {
			MiniElementClassicView e = new MiniElementClassicView(getActivity(), widthHeight, elements.get(a[l] - 1));
			e.setTag(a[l++]);
			e.setOnClickListener(this);
			llContainerArea18.addView(e);
		}
		
		// 2. Периоды 4-7, лантаноиды и актиноиды
		boolean iFirst = true;	// Ряды лантаноидов и актиноидов ещё не начались
		int iElement = l + 1;	// Первый элемент после 1-3 периодов
		// Rows 4–7 are periods, 8 is the caption row, and 9 and 10 hold the lanthanoids and
		// actinoids.
		for (int i = 4; i < 11; i++) {									// 4-7 периоды, примечание, лантаноиды, актиноиды
			LinearLayout llContainerGroupPeriod;
			if (i == 8) {											
				// 8 строка - примечание, что у некоторых из этих элементов отсутствуют стабильные изотопы
				llMainContainer.addView(createNoStabledIsotopesTipView(widthHeight));
				continue;
			}
			
			// Главный контейнер периода-группы
			llContainerGroupPeriod = new LinearLayout(getActivity());	// Контейнер периода-группы
			llContainerGroupPeriod.setLayoutParams(llpContainerMainSubgroup);
			llContainerGroupPeriod.setOrientation(LinearLayout.HORIZONTAL);
			llMainContainer.addView(llContainerGroupPeriod);
			
			int k;				// Начальный индекс отрисовываемой группы
			// The f-block rows start at column 3, so their first slot is a weighted filler and
			// they get 15 element cells; the other rows get a header plus 18 cells.
			if ((i == 9) || (i == 10))				// 9-10 ряды
				k = 3;
			else 
				k = 0;
				
			for (int j = k; j < 19; j++) {									// 19 столбцов или пустые ячейки
				if (j > k) {															// Дополнительные 2 ячейки лантаноидов и актиноидов будут расположены в 3 столбце
					// break addCell skips the normal cell after a placeholder has been added, so
					// each column gets exactly one view.
					addCell: {
						if (iFirst) {	// Идут периоды 4-7
							// Trace of period 6: 55 and 56, then a placeholder showing element 57,
							// then 72–86, which makes 18 cells. Period 7 works the same way with
							// 87, 88, a placeholder for 89, then 104–118. Placeholders get no tag
							// and no click listener, so they never reach onClick.
							if (iElement == 57) {		// Ячейка-ссылка на лантаноиды
								iElement = 72;											// Далее идёт 72-й элемент
								llContainerGroupPeriod.addView(new MiniElementClassicView(getActivity(), widthHeight, elements.get(56), true));
								break addCell;
							} else if (iElement == 89) {	// Ячейка-ссылка на актиноиды
								iElement = 104;											// Переход на первый элемент трансактиноид
								llContainerGroupPeriod.addView(new MiniElementClassicView(getActivity(), widthHeight, elements.get(88), true));
								break addCell;
							}
						}
														// Добавить следующий элемент					
						// Последним элементом, отображенным в 7 периоде является 118й (оганесон)
						if (iElement > 118) {											// Дошли до 118-го элемента
							iFirst = false;
							iElement = 57;												// Рисуем первый лантаноид
						}
						// Only true at the start of row 10, when the lanthanoids have left
						// iElement at 72; it then jumps to 89 so row 10 draws 89–103.
						if (!iFirst && iElement == 72) {
							iElement = 89;												// Рисуем первый актиноид
						}
						
						// Вывод корневого элемента
						MiniElementClassicView e = 
							new MiniElementClassicView(getActivity(), widthHeight, elements.get(iElement-1));
						e.setTag(iElement++);
						e.setOnClickListener(this);
						llContainerGroupPeriod.addView(e);					
					}
					
				} else {	// Первый элемент			
					// Builds the same kind of header as createPeriodHeaderView, with tag
					// "tvPeriod" plus the row number, so periods 4–7 can be highlighted too.
					if (k==0) {		// Это не 9-10 ряды
						// Заголовок периода
						LinearLayout.LayoutParams llPeriodHeader = new LinearLayout.LayoutParams(widthHeight / 2, widthHeight);
						llPeriodHeader.setMargins(1, 1, 1, 1);					// Минимальный отступ
						TextView tvPeriodHeader = new TextView(getActivity());	// Заголовок периода
						tvPeriodHeader.setText(Integer.toString(i));	// Задание номера периода 
						tvPeriodHeader.setTag("tvPeriod" + i);						
						tvPeriodHeader.setGravity(Gravity.CENTER);
						tvPeriodHeader.setTypeface(fontRobotoRegular);
						tvPeriodHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.old_text_size_group_period_header));
						tvPeriodHeader.setTextColor(Color.BLACK);
						tvPeriodHeader.setLayoutParams(llPeriodHeader);	
						llContainerGroupPeriod.addView(tvPeriodHeader);
					} else {		// Пустой элемент
						// Пустой Элемент
						LinearLayout.LayoutParams llpEmptyElement = new LinearLayout.LayoutParams(0, widthHeight);
						llpEmptyElement.setMargins(1, 1, 1, 1);			// Минимальный отступ
						llpEmptyElement.weight = 1;						// Занимает оставшееся место
						View vEmptyElement = new View(getActivity());
						vEmptyElement.setLayoutParams(llpEmptyElement);
						llContainerGroupPeriod.addView(vEmptyElement);
					}
				}
			}
		}
		
		// The table is attached to the screen only once it is complete.
		rlMain.addView(llMainContainer);
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		((PeriodicTable) context).onSectionAttached(0);
	}

	
	/**
	 * Реакция на нажатие на ячейку - элемент
	 */
	@Override
	public void onClick(View v) {		 

		// Ссылка на активность и на фрагмент
		if (getActivity() == null) {
			crashlytics.recordException(new Exception("Activity is null"));
			return;
		}

		View fragmentView = getView();
		if (fragmentView == null) {
			crashlytics.recordException(new Exception("Fragment view is null"));
			return;
		}

		MiniElementClassicView elementView = (MiniElementClassicView)v;

		if (prevElementView != null) {

			// Повторное нажатие на тот же элемент - открыть подробности
			if (elementView.getElement().AtomicNumber == prevElementView.getElement().AtomicNumber) {
				analytics.viewElement(elementView.getElement().AtomicNumber, Analytics.ViewElementFrom.TABLE_CLASSIC, Analytics.ViewElementBy.CLICK_ELEMENT);
				showElementDetail(elementView);
				return;
			}

			// Сбросить установленный флаг на предыдущем выбранном элементе и отключить долгоее нажатие

			prevElementView.setActivated(false);
			prevElementView.setOnLongClickListener(null);

			// Сбросить установку цвета рамкой на Заголовке легенды
			Element prevElement = prevElementView.getElement();
			// These checks only report a missing element or type; the legend highlight is cleared
			// only when both are valid, because the legend lookup needs a real type.
			if (prevElement == null) {
				String prevAtomicNumberTag = "";

				if (prevElementView.getTag() != null) {
					prevAtomicNumberTag = prevElementView.getTag() + "";
				}

				FirebaseCrashlytics.getInstance().setCustomKey("Atomic number", prevAtomicNumberTag);
				FirebaseCrashlytics.getInstance().recordException(new Exception("Element is null"));
			}

			int prevType = prevElement != null ? prevElement.Type : -1;
			if (prevType == -1) {
				String prevAtomicNumberTag = "";

				if (prevElement != null) {
					prevAtomicNumberTag = prevElement.AtomicNumber + "";
				}

				FirebaseCrashlytics.getInstance().setCustomKey("Atomic number", prevAtomicNumberTag);
				FirebaseCrashlytics.getInstance().recordException(new Exception("Element Type is -1"));
			}

			if (prevElement != null && prevType != -1) {
				fragmentView.findViewById(getLegendViewIdByType(prevType))
						.setBackgroundResource(0);
			}
		}
		
		// Выделить ячейку и включить прослушиватель долгих кликов
		elementView.setActivated(true);
		// Установить цвет рамки на Заголовке легенды
		fragmentView.findViewById(getLegendViewIdByType(elementView.getElement().Type))
				.setBackgroundResource(R.drawable.border_type_selected);
		elementView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return onElementLongClick(v);
			}
		});

		// Префикс ресурсов элемента по его номеру
		int id = elementView.getElement().AtomicNumber;
		String resName = "element_" + id + "_";
		
		String group, period;
		group = getString(getResources().getIdentifier(resName + "group", "string", getActivity().getPackageName()));
		period = getString(getResources().getIdentifier(resName + "period", "string", getActivity().getPackageName()));
	
		// Сбросить значение ячеек, выделенных ранее, если это не тот же элемент
		if (prevGroupView != null) {										// Выделенная группа
			prevGroupView.setBackgroundResource(0);							// Сброс фона					
			prevGroupView.setTypeface(fontRobotoRegular);
		}
		if (prevPeriodView != null) {
			prevPeriodView.setBackgroundResource(0);
			prevPeriodView.setTypeface(fontRobotoRegular);
		}

		// A group string equal to R.string.na means no group header is highlighted. Any other
		// value must match a header title exactly, or findViewWithTag returns null.
		if (!group.equals(getString(R.string.na))) {						// У элемента есть группа
			// Заголовок выделяемой группы
			TextView tvGroupView = (TextView) rlMain.findViewWithTag("tvGroup" + group);
			// Выделить при помощи рамки заголовок группы и период данного элемента
			tvGroupView.setBackgroundResource(R.drawable.border_period_and_group);
			tvGroupView.setTypeface(fontRobotoBold);
			prevGroupView = tvGroupView;		
		}
		
		// Заголовок выделяемого периода			
		TextView tvPeriodView = (TextView) rlMain.findViewWithTag("tvPeriod" + period);
		tvPeriodView.setBackgroundResource(R.drawable.border_period_and_group);
		tvPeriodView.setTypeface(fontRobotoBold);
		prevPeriodView = tvPeriodView;
		
		// Изменить цвет большой ячейки
		elementBigView.setBackgroundResource(elementView.getElement().getTypeDrawableResId(false));

		// Изменить значок радиоактивен/нет
		boolean isReactive;		// Признак радиации
		AppCompatImageView ivBigReactive = elementBigView.findViewById(R.id.ivBigReactive);

		// Radioactivity is decided by comparing the element's string resource with
		// R.string.radioactive_yes; a mismatch hides the sign.
		String sReactive = getString(getResources().getIdentifier(resName + "radioactive", "string", getContext().getPackageName()));
		isReactive = sReactive.equals(getResources().getString(R.string.radioactive_yes));
		if (isReactive) {
			ivBigReactive.setImageResource(R.drawable.ic_radiation_sign);
			ivBigReactive.setVisibility(View.VISIBLE);
		} else {
			ivBigReactive.setVisibility(View.GONE);
		}
		
		// Номер
		TextView tvBigNumber = elementBigView.findViewById(R.id.tvBigAtomicNumber);
		// The resolved identifier goes to setText(int), so the TextView shows that string resource
		// itself.
		tvBigNumber.setText(getResources().getIdentifier(resName + "atomic_number", "string", getActivity().getPackageName()));
		// Символ
		TextView tvBigSymbol = elementBigView.findViewById(R.id.tvBigSymbol);
		tvBigSymbol.setText(getResources().getIdentifier(resName + "symbol", "string", getActivity().getPackageName()));
		// Название
		TextView tvBigName = elementBigView.findViewById(R.id.tvBigElementName);
		tvBigName.setText(getResources().getIdentifier(resName + "name", "string", getActivity().getPackageName()));
		// Атомная масса
		TextView tvBigAtomicWeight = elementBigView.findViewById(R.id.tvBigElementAtomicWeight);
		tvBigAtomicWeight.setText(getResources().getIdentifier(resName + "atomic_weight", "string", getActivity().getPackageName()));
		// Конфигурация электронов
		TextView tvBigConfigElectrons = elementBigView.findViewById(R.id.tvBigElementElectronsPerShell);
		String electronsPerShell = getString(getResources().getIdentifier(resName + "electrons_per_shell", "string", getActivity().getPackageName()));
		// Spaces become hyphens, so a value such as "2 8 1" appears as "2-8-1".
		tvBigConfigElectrons.setText(electronsPerShell.replace(" ", "-"));
		
		prevElementView = elementView;
		SharedPreferences.Editor e = ptSettings.edit();
		// The tag is the Integer atomic number set when the cell was built; commit writes it at
		// once, so onResume can restore the cell.
		e.putInt("CURRENT_ELEMENT", (int) prevElementView.getTag());
		e.commit();		

	}

	/**
	 * Maps an element type to its legend row id; any type outside the ten listed returns -1.
	 */
	public int getLegendViewIdByType(int elementType) {
		switch (elementType) {
			case Element.TYPE_OTHER_NON_METALS: return R.id.llTypeOtherNonmetals;
			case Element.TYPE_NOBLE_GASES: return R.id.llTypeNobleGases;
			case Element.TYPE_HALOGENS: return R.id.llTypeHalogens;
			case Element.TYPE_METALLOIDS: return R.id.llTypeMetalloids;
			case Element.TYPE_POST_TRANSITION_METALS: return R.id.llTypePostTransitionMetals;
			case Element.TYPE_TRANSITION_METALS: return R.id.llTypeTransitionMetals;
			case Element.TYPE_LANTHANOIDS: return R.id.llTypeLanthanoids;
			case Element.TYPE_ACTINOIDS: return R.id.llTypeActinoids;
			case Element.TYPE_ALKALINE_EARTH_METALS: return R.id.llTypeAlkalineEarthMetals;
			case Element.TYPE_ALKALI_METALS: return R.id.llTypeAlkaliMetals;
		}

		return -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the selection every time the fragment resumes.
		restoreCurrentElementPosition();	// Восстановление позиции
	}
	
	/**
	 * Восстановление сохраненной ячейки
	 */
	private void restoreCurrentElementPosition() {
		// Defaults to 1, so hydrogen is selected on first run; the saved number must belong to a
		// tagged cell under rlMain.
		MiniElementClassicView currentElement = 
			(MiniElementClassicView)rlMain.findViewWithTag(ptSettings.getInt("CURRENT_ELEMENT", 1));
	
		// Имитация клика по ячейке с сохраненным значением элемента
		if (prevElementView == null || currentElement.getElement().AtomicNumber != prevElementView.getElement().AtomicNumber) {
			currentElement.performClick();
		}
	}

	private void showElementDetail(View v) {
		MiniElementClassicView elementView = (MiniElementClassicView)v;

		Intent intent = new Intent(getActivity(), ElementDetail.class);
		// Passes the atomic number and type as the "number" and "type" extras.
		intent.putExtra("number", elementView.getElement().AtomicNumber);
		intent.putExtra("type", elementView.getElement().Type);
		startActivity(intent);
	}

	public void onBigElementClick(View v) {
		// Relies on prevElementView being set; the restore click in onResume sets it before the
		// user can tap the big cell.
		analytics.viewElement(prevElementView.getElement().AtomicNumber, Analytics.ViewElementFrom.TABLE_CLASSIC, Analytics.ViewElementBy.CLICK_BIG_ELEMENT);
		showElementDetail(prevElementView);
	}

	public boolean onElementLongClick(View v) {
		MiniElementClassicView elementLongView = (MiniElementClassicView)v;
		analytics.viewElement(elementLongView.getElement().AtomicNumber, Analytics.ViewElementFrom.TABLE_CLASSIC, Analytics.ViewElementBy.LONG_CLICK_ELEMENT);
		showElementDetail(elementLongView);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
