/*
 * Zero-argument factory that returns a fresh SpringboardFragmentViewModel on every invoke call.
 */
package com.vellelia.htv.presentation.fragment.springboard

internal object SpringboardFragmentViewModelInitializer : Function0<SpringboardFragmentViewModel> {
    override fun invoke(): SpringboardFragmentViewModel {
        return SpringboardFragmentViewModel()
    }

}
