package galnolix.apps.periodictable.hd.propertylist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import galnolix.apps.periodictable.hd.R
import galnolix.apps.periodictable.hd.propertylist.PropertyListFragment.OnPropertyInteractionListener
import galnolix.apps.periodictable.hd.propertylist.data.PropertyRepository.Property

/**
 * RecyclerView adapter class specifically for property list items.
 *
 * Uses the provided listener for user input such as selecting a list item.
 *
 * Defines its ViewHolder subclass within the same file.
 */
internal class PropertyListAdapter(
  private var propertyList: List<Property>,
  private val listener: OnPropertyInteractionListener?
) : RecyclerView.Adapter<PropertyListAdapter.PropertyViewHolder>() {

  private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
    val property = view.tag as Property
    listener?.onPropertyClick(property)
  }

  override fun getItemCount(): Int {
    return propertyList.size
  }

  override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
    val property = propertyList[position]
    holder.elementContainer.setBackgroundResource(property.getElementCategoryColorResId())
    holder.elementAtomicNumberTextView.text = property.elementAtomicNumber.toString()
    holder.elementSymbolTextView.text = property.elementSymbol
    holder.elementNameTextView.text = property.elementName
    holder.propertyValueTextView.text =
      HtmlCompat.fromHtml(property.getPropertyValue(), HtmlCompat.FROM_HTML_MODE_LEGACY)

    with(holder.propertyItemView) {
      tag = property
      setOnClickListener(onClickListener)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_property, parent, false)
    return PropertyViewHolder(view)
  }

  /**
   * Sets the provided list of [Property] objects to the [propertyList] property
   * as the list to display in the RecyclerView.
   *
   * Also, calls the [RecyclerView.Adapter.notifyDataSetChanged] method
   * to tell the adapter that the list has changed.
   *
   * @param [propertyList] A list of [Property] objects.
   */
  fun setPropertyList(propertyList: List<Property>) {
    this.propertyList = propertyList
    notifyDataSetChanged()
  }

  /**
   * ViewHolder subclass to help with item view template inflating and view binding.
   */
  internal inner class PropertyViewHolder(
    val propertyItemView: View
  ) : RecyclerView.ViewHolder(propertyItemView) {

    val elementContainer: ConstraintLayout = propertyItemView.findViewById(R.id.element)

    val elementAtomicNumberTextView: TextView =
      propertyItemView.findViewById(R.id.element_atomic_number)

    val elementSymbolTextView: TextView = propertyItemView.findViewById(R.id.element_symbol)

    val elementNameTextView: TextView = propertyItemView.findViewById(R.id.element_name)

    val propertyValueTextView: TextView = propertyItemView.findViewById(R.id.property_value)
  }
}
