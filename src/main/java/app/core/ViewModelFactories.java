/*
 * Creates an e0_2 from a view-model class and three producer callbacks, after null-checking the
 * host and the class.
 */
package app.core;

import callbacks.OnClickCallback;

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment$special$$inlined$activityViewModels$default$1;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment$special$$inlined$activityViewModels$default$2;

import reflection.ClassReference;

public abstract class ViewModelFactories {
    public static final androidx.lifecycle.e0_2 activityViewModelLazy(androidx.fragment.app.c_2 host, ClassReference viewModelClass, LibsSupportFragment$special$$inlined$activityViewModels$default$1 storeProducer, LibsSupportFragment$special$$inlined$activityViewModels$default$2 extrasProducer, OnClickCallback factoryProducer) {
        intrinsics.Checks.checkNotNullParameter("<this>", host);
        intrinsics.Checks.checkNotNullParameter("viewModelClass", viewModelClass);
        // The host is checked but not passed on, and the constructor receives the factory producer
        // before the extras producer, unlike this method's parameter order.
        return new androidx.lifecycle.e0_2(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }
}
