package galnolix.apps.periodictable.hd.propertylist.data

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorRes
import galnolix.apps.periodictable.hd.Element
import galnolix.apps.periodictable.hd.R
import kotlin.math.roundToInt

/**
 * Repository class for retrieving the properties of an element
 * while abstracting access to the resource used.
 *
 * A [Context] parameter and a [chosenPropertyId] parameter
 * are provided to build the target resource identifier and
 * ultimately access the element property text data.
 *
 * Each property of each element is a string resource whose name
 * starts with `element_`, then the number of the element, then "_",
 * and then the name of the property, for elements `1`... `118`.
 */
class PropertyRepository(private val context: Context, private val chosenPropertyId: String) {

  val properties: MutableList<Property> = mutableListOf()

  /**
   * Map that will use the atomic number of an element as
   * the key and its corresponding [Property] as the value.
   */
  val propertyByElementAtomicNumber: MutableMap<Int, Property> = mutableMapOf()

  private val resources = context.resources
  private val packageName = context.packageName

  private fun getPropertyValueByResourceId(propertyResourceId: String): String {
    val resourceId = resources.getIdentifier(propertyResourceId, STRING_RESOURCE_TYPE, packageName)

    // getIdentifier returns 0 when no string resource has this name.
    if (resourceId != RESOURCE_NOT_FOUND) {
      var propertyValue = context.getString(resourceId)

      // A discovery year containing "-" is shown through the bc string with the dash removed. The
      // length check leaves a lone "-" untouched.
      if (propertyResourceId.contains(Property.DISCOVERY_YEAR_PROPERTY_ID)
        && propertyValue.length > 1
        && propertyValue.contains("-")
      ) {
        propertyValue = context.getString(R.string.bc, propertyValue.replace("-", ""))
      }

      return propertyValue
    }

    return SHORT_DASH
  }

  private fun addProperty(property: Property) {
    properties.add(property)
    // The list keeps insertion order, while the map allows lookup by atomic number.
    propertyByElementAtomicNumber[property.elementAtomicNumber] = property
  }

  /**
   * Creates and returns a new [Property] instance found for
   * an intended atomic number [elementNumber].
   */
  private fun createProperty(elementNumber: Int): Property {
    val elementResourceIdPrefix = "element_${elementNumber}_"

    val elementSymbolResourceId = "${elementResourceIdPrefix}${Property.SYMBOL_PROPERTY_ID}"
    val elementNameResourceId = "${elementResourceIdPrefix}${Property.NAME_PROPERTY_ID}"
    val elementCategoryResourceId = "${elementResourceIdPrefix}${Property.CATEGORY_ID_PROPERTY_ID}"
    val propertyValue: String

    when (chosenPropertyId) {
      Property.ELECTRONS_PROPERTY_ID -> {
        // Electron and proton counts both equal the atomic number, so no resource is read.
        propertyValue = elementNumber.toString()
      }
      Property.PROTONS_PROPERTY_ID -> {
        propertyValue = elementNumber.toString()
      }
      Property.NEUTRONS_PROPERTY_ID -> {
        val atomicWeightPrecise = getPropertyValueByResourceId(
          "${elementResourceIdPrefix}${Property.ATOMIC_WEIGHT_PROPERTY_ID}"
        )
        // Neutron count is the rounded atomic weight minus the atomic number, with parentheses
        // stripped first. For example, "35.45" rounds to 35, and 35 − 17 gives 18; "(98)" parses
        // as 98. Each element needs a numeric weight resource here, since the dash returned for a
        // missing one makes toFloat throw.
        val atomicWeightRounded = atomicWeightPrecise
          .replace("(", "")
          .replace(")", "")
          .toFloat()
          .roundToInt()
        propertyValue = (atomicWeightRounded - elementNumber).toString()
      }
      else -> {
        propertyValue = getPropertyValueByResourceId(
          "${elementResourceIdPrefix}${chosenPropertyId}"
        )
      }
    }

    // Symbol, name and category are read for every element, whatever property was chosen.
    return Property(
      elementNumber,
      getPropertyValueByResourceId(elementSymbolResourceId),
      getPropertyValueByResourceId(elementNameResourceId),
      getPropertyValueByResourceId(elementCategoryResourceId),
      chosenPropertyId,
      propertyValue
    )
  }

  /**
   * Data class for holding information about
   * a specific property of an element.
   *
   * This class handles the property categorization
   * logic and the property value formatting.
   */
  data class Property(
    val elementAtomicNumber: Int,
    val elementSymbol: String,
    val elementName: String,
    private val elementCategoryId: String,
    private val propertyId: String,
    private val rawPropertyValue: String
  ) {
    /** Returns a number for the element category depending on its identifier. */
    fun getElementCategory(): Int {
      // Category ids must match exactly, including "othernonmetals" without an underscore. Unknown
      // ids give -1. This list must stay in step with getElementCategoryColorResId.
      return when {
        elementCategoryId.equals("alkaline_earth_metals") -> {
          Element.TYPE_ALKALINE_EARTH_METALS
        }
        elementCategoryId.equals("post_transition_metals") -> {
          Element.TYPE_POST_TRANSITION_METALS
        }
        elementCategoryId.equals("othernonmetals") -> {
          Element.TYPE_OTHER_NON_METALS
        }
        elementCategoryId.equals("alkali_metals") -> {
          Element.TYPE_ALKALI_METALS
        }
        elementCategoryId.equals("halogens") -> {
          Element.TYPE_HALOGENS
        }
        elementCategoryId.equals("noble_gases") -> {
          Element.TYPE_NOBLE_GASES
        }
        elementCategoryId.equals("actinoids") -> {
          Element.TYPE_ACTINOIDS
        }
        elementCategoryId.equals("lanthanoids") -> {
          Element.TYPE_LANTHANOIDS
        }
        elementCategoryId.equals("transition_metals") -> {
          Element.TYPE_TRANSITION_METALS
        }
        elementCategoryId.equals("metalloids") -> {
          Element.TYPE_METALLOIDS
        }

        else -> -1
      }
    }

    /**
     * Retrieves and returns the element property color
     * by finding its proper color resource identifier.
     */
    @ColorRes
    fun getElementCategoryColorResId(): Int {
      // Unknown ids give -1, which is not a valid color resource.
      return when {
        elementCategoryId.equals("alkaline_earth_metals") -> {
          R.color.type_alkaline_earth_metals
        }
        elementCategoryId.equals("post_transition_metals") -> {
          R.color.type_post_transition_metals
        }
        elementCategoryId.equals("othernonmetals") -> {
          R.color.type_other_nonmetals
        }
        elementCategoryId.equals("alkali_metals") -> {
          R.color.type_alkali_metals
        }
        elementCategoryId.equals("halogens") -> {
          R.color.type_halogens
        }
        elementCategoryId.equals("noble_gases") -> {
          R.color.type_noble_gases
        }
        elementCategoryId.equals("actinoids") -> {
          R.color.type_actinoids
        }
        elementCategoryId.equals("lanthanoids") -> {
          R.color.type_lanthanoids
        }
        elementCategoryId.equals("transition_metals") -> {
          R.color.type_transition_metals
        }
        elementCategoryId.equals("metalloids") -> {
          R.color.type_metalloids
        }

        else -> -1
      }
    }

    /**
     * Formats a property value depending on its unique identifier.
     */
    fun getPropertyValue(): String {
      // Missing values are returned before any formatting, so the splitting below never sees the
      // dash.
      if (rawPropertyValue == SHORT_DASH) {
        return rawPropertyValue
      }

      when (propertyId) {
        ELECTRON_CONFIGURATION_PROPERTY_ID -> {
          // Each space-separated portion is split at the first sub-shell letter found, and the
          // part after it is rendered as a superscript. For example, "3d10" becomes
          // "3d<small><sup>10</sup></small>".
          return rawPropertyValue
            .split(PROPERTY_VALUE_SEPARATOR_SPACE)
            .map { electronConfigurationPortion ->
              val superSubShellIndex = electronConfigurationPortion.findAnyOf(electronSubShells)

              if (superSubShellIndex != null) {
                val superSubShellSubstring = superSubShellIndex.second
                val splitElements = electronConfigurationPortion.split(superSubShellSubstring)
                val mainShell = splitElements[0]
                val superShell = splitElements[1]
                "${mainShell}${superSubShellSubstring}<small><sup>${superShell}</sup></small>"
              } else {
                null
              }
            }.joinToString(PROPERTY_VALUE_SEPARATOR_SPACE)
        }
        IONIC_CHARGE_PROPERTY_ID -> {
          // Each comma-separated charge gets the element symbol prefixed. For example, "2+, 3+"
          // for Fe becomes two Fe superscripts. Mercury's charges are left as written.
          return rawPropertyValue
            .split(PROPERTY_VALUE_SEPARATOR_COMMA)
            .joinToString(PROPERTY_VALUE_SEPARATOR_COMMA) { ionicCharge ->
              if (elementAtomicNumber != MERCURY_ATOMIC_NUMBER) {
                "${elementSymbol}<small><sup>${ionicCharge}</sup></small>"
              } else {
                ionicCharge
              }
            }
        }
        ELECTRONS_PER_SHELL_PROPERTY_ID -> {
          // Counts are labelled in order from K; for example, "2 8 1" becomes "K2 L8 M1". A value
          // with more than seven counts would index past the shell list.
          return rawPropertyValue
            .split(PROPERTY_VALUE_SEPARATOR_SPACE)
            .mapIndexed { index, electronsPerShell ->
              "${electronShells[index]}${electronsPerShell}"
            }.joinToString(PROPERTY_VALUE_SEPARATOR_SPACE)
        }
        else -> {
          return rawPropertyValue
        }
      }
    }

    companion object {
      const val SYMBOL_PROPERTY_ID = "symbol"
      const val NAME_PROPERTY_ID = "name"
      const val CATEGORY_ID_PROPERTY_ID = "category_id"
      const val ELECTRONS_PROPERTY_ID = "electrons"
      const val PROTONS_PROPERTY_ID = "protons"
      const val NEUTRONS_PROPERTY_ID = "neutrons"
      const val ATOMIC_WEIGHT_PROPERTY_ID = "atomic_weight"
      const val ELECTRON_CONFIGURATION_PROPERTY_ID = "electron_configuration"
      const val IONIC_CHARGE_PROPERTY_ID = "ionic_charge"
      const val ELECTRONS_PER_SHELL_PROPERTY_ID = "electrons_per_shell"
      const val DISCOVERY_YEAR_PROPERTY_ID = "discovery_year"

      /**
       * Static constant holding the shells for the
       * electrons per shell property value.
       */
      private val electronShells = listOf("K", "L", "M", "N", "O", "P", "Q")

      /**
       * Static constant holding the sub-shells for the
       * electron configuration property value.
       */
      private val electronSubShells = listOf("s", "p", "d", "f")

      private const val PROPERTY_VALUE_SEPARATOR_SPACE = " "
      private const val PROPERTY_VALUE_SEPARATOR_COMMA = ", "
      private const val MERCURY_ATOMIC_NUMBER = 80
    }
  }

  companion object {
    private const val RESOURCE_NOT_FOUND = 0
    private const val STRING_RESOURCE_TYPE = "string"
    private const val ELEMENT_COUNT = 118
    /**
     * This en dash marks a missing resource, and getPropertyValue compares against it, so both
     * uses must stay the same character.
     */
    private const val SHORT_DASH = "–"
  }

  /**
   * Init blocks run in declaration order, so this loop must stay below the property and field
   * initializers it uses; moved above them, it would find the list, map and resources still
   * uninitialized. It fills elements 1 through 118 in order, once, at construction.
   */
  init {
    for (i in 1..ELEMENT_COUNT) {
      addProperty(createProperty(i))
    }
  }

}
