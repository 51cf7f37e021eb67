package galnolix.apps.periodictable.hd.analytics;

public interface Analytics {
    enum ViewElementFrom {TABLE_2X, TABLE_4X, TABLE_CLASSIC}

    enum ViewElementBy {CLICK_ELEMENT, CLICK_BIG_ELEMENT, LONG_CLICK_ELEMENT}

    enum BuyProFrom {VIEW_MODE_4X}

    void viewElement(int atomicNumber, ViewElementFrom from, ViewElementBy by);

    void viewBuyPro(BuyProFrom from);

    void buyPro();
}
