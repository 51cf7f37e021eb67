package galnolix.apps.periodictable.hd.propertylist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import galnolix.apps.periodictable.hd.DividerDecoration
import galnolix.apps.periodictable.hd.PeriodicTable
import galnolix.apps.periodictable.hd.R
import galnolix.apps.periodictable.hd.propertylist.data.PropertyRepository
import galnolix.apps.periodictable.hd.propertylist.data.PropertyRepository.Property

/**
 * Lists one property, chosen in a spinner, for every element.
 */
class PropertyListFragment : Fragment() {

  interface OnPropertyInteractionListener {
    fun onPropertyClick(property: Property)
  }

  private var listener: OnPropertyInteractionListener? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    listener = context as OnPropertyInteractionListener
    (context as PeriodicTable).onSectionAttached(1)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.property_list_fragment, container, false)
    val propertyListAdapter = PropertyListAdapter(emptyList(), listener)

    with(view.findViewById<RecyclerView>(R.id.rvProperties)) {
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(DividerDecoration(context))
      adapter = propertyListAdapter
    }

    val propertyIds = resources.getStringArray(R.array.property_ids)
    with(view.findViewById<Spinner>(R.id.spProperty)) {
      adapter = ArrayAdapter(
        context,
        android.R.layout.simple_spinner_dropdown_item,
        resources.getStringArray(R.array.property_names)
      )
      onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, item: View?, position: Int, id: Long) {
          propertyListAdapter.setPropertyList(
            PropertyRepository(requireContext(), propertyIds[position]).properties
          )
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
      }
    }

    return view
  }
}
