/*
 * Reads the project's client once from the view model when the view is created and fills the eight
 * text fields. On save, the trimmed text of every field is copied back into that same client
 * object, which is then saved under the project UUID from the arguments. Arguments are built
 * through newInstance, where an optional field id chooses which field gets focus. Cancel, save and
 * any other dismissal all end in onDismiss, which tells the host activity's view model.
 */
package com.bosch.ptmt.measron.ui.projectList

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseActivity

/**
 * Edits the client of a project: name, company, address, e-mail and phone. Opened on one field
 * when the screen asks for it (the empty field the user tapped). Saving writes the project; on
 * closing, the screen's view model is told so that it reads the client again.
 */
class EditClientInfoDialogFragment : DialogFragment() {

    /**
     * Lazy, so the view model is first created inside onViewCreated, once the fragment is
     * attached.
     */
    private val viewModel: EditClientInfoViewModel by lazy {
        ViewModelProvider(this, Measr.get().viewModelFactory)[EditClientInfoViewModel::class.java]
    }

    /**
     * A missing argument gives an empty string rather than null.
     */
    private val projectUUID: String
        get() = requireArguments().getString(ARG_PROJECT_UUID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_client_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A project without a client, or one that is not found, starts from a fresh
        // ProjectCustomerModel, so the form opens empty and saving sets a new client.
        val client = viewModel.loadClient(projectUUID) ?: ProjectCustomerModel()
        field(view, R.id.edit_client_first_name).setText(client.firstName)
        field(view, R.id.edit_client_last_name).setText(client.lastName)
        field(view, R.id.edit_client_company).setText(client.companyName)
        field(view, R.id.textView_clientaddress).setText(client.street)
        field(view, R.id.edit_client_postal_code).setText(client.postalCode)
        field(view, R.id.edit_client_city).setText(client.city)
        field(view, R.id.textView_clientemail).setText(client.emailAddress)
        field(view, R.id.textView_clientphone).setText(client.telephoneNumber)
        // View.NO_ID is the default so that an absent argument is told apart from a real id. An id
        // that is not in this layout is skipped by the safe call.
        requireArguments().getInt(ARG_SELECTED_FIELD, View.NO_ID).takeIf { it != View.NO_ID }?.let {
            view.findViewById<View>(it)?.requestFocus()
        }
        view.requireViewById<Button>(R.id.button_cancel_client_info).setOnClickListener { dismiss() }
        view.requireViewById<Button>(R.id.button_save_client_info).setOnClickListener {
            // Every field is written back, so a field the user cleared becomes an empty string,
            // not null.
            client.firstName = text(view, R.id.edit_client_first_name)
            client.lastName = text(view, R.id.edit_client_last_name)
            client.companyName = text(view, R.id.edit_client_company)
            client.street = text(view, R.id.textView_clientaddress)
            client.postalCode = text(view, R.id.edit_client_postal_code)
            client.city = text(view, R.id.edit_client_city)
            client.emailAddress = text(view, R.id.textView_clientemail)
            client.telephoneNumber = text(view, R.id.textView_clientphone)
            // The dialog closes in either outcome of saveClient.
            viewModel.saveClient(projectUUID, client)
            dismiss()
        }
    }

    /**
     * Runs for cancel, save, back press and outside taps alike. A host that is not a BaseActivity,
     * or has no view model, gets no notice.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? BaseActivity<*, *, *>)?.viewModel?.onProjectClientDetailsDismiss()
    }

    private fun field(view: View, id: Int): EditText = view.requireViewById(id)

    /**
     * Trimmed, so leading and trailing spaces are never stored.
     */
    private fun text(view: View, id: Int): String = field(view, id).text.toString().trim()

    companion object {
        private const val ARG_PROJECT_UUID = "project_uuid"
        private const val ARG_SELECTED_FIELD = "selected_field"

        /** [selectedField] is the id of the field to open on (address, e-mail or phone), if any. */
        @JvmStatic
        @JvmOverloads
        fun newInstance(projectUUID: String, selectedField: Int? = null): EditClientInfoDialogFragment =
            EditClientInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PROJECT_UUID, projectUUID)
                    // The field id is put only when given, which leaves getInt falling back to
                    // View.NO_ID.
                    selectedField?.let { putInt(ARG_SELECTED_FIELD, it) }
                }
            }
    }
}
