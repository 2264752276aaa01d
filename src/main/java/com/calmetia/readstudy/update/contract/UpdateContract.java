/*
 * Marker contract whose view type only inherits the base parent view interface.
 */
package com.calmetia.readstudy.update.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface UpdateContract {

    interface IView extends IBaseParentView {

    }

}
