/*
 * onCreateView inflates and keeps the binding; onViewCreated then attaches the view model to the
 * fragment's lifecycle, observes results and navigation, and calls initViews last, so subclasses
 * can use both binding and view model there. Only ResultUiModel values reach handleResult; other
 * models are ignored.
 */
package com.bosch.ptmt.measron.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * Fragment counterpart of [BaseActivity]: inflates the data-bound layout of [getLayoutId], hands
 * each posted [ResultUiModel] to [handleResult] and runs the view model's navigation on the
 * hosting activity.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<Binding : ViewDataBinding, VM : BaseViewModel, IM : BaseUiItem> : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: Binding
        private set

    /**
     * The one instance kept in this fragment's ViewModelStore.
     */
    val viewModel: VM
        get() = ViewModelProvider(this).get(provideVMClass().java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.modelLiveData.observe(viewLifecycleOwner) { model ->
            if (model is ResultUiModel) {
                handleResult(model.result as IM)
            }
        }
        // Navigation is dropped when the fragment is not hosted by an AppCompatActivity.
        viewModel.navigationLiveData.observe(viewLifecycleOwner) { event ->
            (activity as? AppCompatActivity)?.let { event.goTo(it) }
        }
        initViews()
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun provideVMClass(): KClass<VM>

    protected open fun initViews() {
    }

    protected open fun handleResult(result: IM) {
    }
}
