/*
 * Holds one periodic-table entry as public fields and turns its numeric Type category into Android
 * resource ids for a color, a bordered background and a label string. The three lookup methods
 * switch over the same ten TYPE_ constants and return -1 for any other value. The two filling
 * constructors take a zero-based position and store it one higher as AtomicNumber, while Symbol
 * and AtomicWeight are never set by any constructor here.
 */
package galnolix.apps.periodictable.hd;

public class Element {
    /**
     * The values 0 to 9 are the only ones the lookup methods recognise; any other Type, including
     * the initial -1, falls through to their default branch and yields -1.
     */
    public static final int TYPE_OTHER_NON_METALS = 0;
    public static final int TYPE_NOBLE_GASES = 1;
    public static final int TYPE_HALOGENS = 2;
    public static final int TYPE_METALLOIDS = 3;
    public static final int TYPE_POST_TRANSITION_METALS = 4;
    public static final int TYPE_TRANSITION_METALS = 5;
    public static final int TYPE_LANTHANOIDS = 6;
    public static final int TYPE_ACTINOIDS = 7;
    public static final int TYPE_ALKALINE_EARTH_METALS = 8;
    public static final int TYPE_ALKALI_METALS = 9;

    /**
     * -1 and null mark a field as not yet filled; the no-argument constructor leaves all five in
     * this state.
     */
    public int AtomicNumber = -1;
    public int Type = -1;
    public String Name = null;
    public String Symbol = null;
    public String AtomicWeight = null;
 
    public String getName() {
        return Name;
    }

    /**
     * Maps Type to a color resource id with one case per category, so adding a category means
     * adding a case here and in the two methods below; an unknown Type gives -1, which is not a
     * usable resource id.
     */
    public int getTypeColorResId() {
        switch (Type) {
            case TYPE_NOBLE_GASES:
                return R.color.type_noble_gases;
            case TYPE_HALOGENS:
                return R.color.type_halogens;
            case TYPE_METALLOIDS:
                return R.color.type_metalloids;
            case TYPE_POST_TRANSITION_METALS:
                return R.color.type_post_transition_metals;
            case TYPE_TRANSITION_METALS:
                return R.color.type_transition_metals;
            case TYPE_LANTHANOIDS:
                return R.color.type_lanthanoids;
            case TYPE_ACTINOIDS:
                return R.color.type_actinoids;
            case TYPE_ALKALINE_EARTH_METALS:
                return R.color.type_alkaline_earth_metals;
            case TYPE_ALKALI_METALS:
                return R.color.type_alkali_metals;
            case TYPE_OTHER_NON_METALS:
                return R.color.type_other_nonmetals;
            default:
                return -1;
        }
    }

    /**
     * The flag picks between two drawables per category, the "_on" one when selected; for example
     * Type 2 with selected true gives border_type_halogens_on and with false gives
     * border_type_halogens.
     */
    public int getTypeDrawableResId(boolean selected) {
        switch (Type) {
            case TYPE_NOBLE_GASES:
                return (selected)
                    ? R.drawable.border_type_noble_gases_on
                    : R.drawable.border_type_noble_gases;
            case TYPE_HALOGENS:
                return (selected)
                    ? R.drawable.border_type_halogens_on
                    : R.drawable.border_type_halogens;
            case TYPE_METALLOIDS:
                return (selected)
                    ? R.drawable.border_type_metalloids_on
                    : R.drawable.border_type_metalloids;
            case TYPE_POST_TRANSITION_METALS:
                return (selected)
                    ? R.drawable.border_type_post_transition_metals_on
                    : R.drawable.border_type_post_transition_metals;
            case TYPE_TRANSITION_METALS:
                return (selected)
                    ? R.drawable.border_type_transition_metals_on
                    : R.drawable.border_type_transition_metals;
            case TYPE_LANTHANOIDS:
                return (selected)
                    ? R.drawable.border_type_lanthanoids_on
                    : R.drawable.border_type_lanthanoids;
            case TYPE_ACTINOIDS:
                return (selected)
                    ? R.drawable.border_type_actinoids_on
                    : R.drawable.border_type_actinoids;
            case TYPE_ALKALINE_EARTH_METALS:
                return (selected)
                    ? R.drawable.border_type_alkaline_earth_metals_on
                    : R.drawable.border_type_alkaline_earth_metals;
            case TYPE_ALKALI_METALS:
                return (selected)
                    ? R.drawable.border_type_alkali_metals_on
                    : R.drawable.border_type_alkali_metals;
            case TYPE_OTHER_NON_METALS:
                return (selected)
                    ? R.drawable.border_type_other_nonmetals_on
                    : R.drawable.border_type_other_nonmetals;
            default:
                return -1;
        }
    }

    /**
     * Returns a string resource id, not the text itself, so the caller still has to resolve it; -1
     * when Type is outside 0 to 9.
     */
    public int getTypeText() {
        switch (Type) {
            case TYPE_NOBLE_GASES:
                return R.string.type_element_noble_gases;
            case TYPE_HALOGENS:
                return R.string.type_element_halogens;
            case TYPE_METALLOIDS:
                return R.string.type_element_metalloids;
            case TYPE_POST_TRANSITION_METALS:
                return R.string.type_element_post_transition_metals;
            case TYPE_TRANSITION_METALS:
                return R.string.type_element_transition_metals;
            case TYPE_LANTHANOIDS:
                return R.string.type_element_lanthanoids;
            case TYPE_ACTINOIDS:
                return R.string.type_element_actinoids;
            case TYPE_ALKALINE_EARTH_METALS:
                return R.string.type_element_alkaline_earth_metals;
            case TYPE_ALKALI_METALS:
                return R.string.type_element_alkali_metals;
            case TYPE_OTHER_NON_METALS:
                return R.string.type_element_othernonmetals;
            default:
                return -1;
        }
    }

    /**
     * Leaves every field at its unset default, so the three lookups return -1 until Type is
     * assigned.
     */
    public Element() {
    }

    /**
     * The +1 turns a zero-based position into a one-based atomic number, for example atomicNumber
     * 0 is stored as AtomicNumber 1; Name, Symbol and AtomicWeight stay null.
     */
    public Element(int atomicNumber, int type) {
        AtomicNumber = atomicNumber + 1;
        Type = type;
    }

    /**
     * Applies the same +1 shift as the two-argument constructor and also sets Name, while Symbol
     * and AtomicWeight remain null.
     */
    public Element(int atomicNumber, int type, String name) {
        AtomicNumber = atomicNumber + 1;
        Type = type;
        Name = name;
    }
}
