/*
 * Model side of the results-tab contract; it adds only a tag holding its simple class name to
 * BaseParentModel.
 */
package com.calmetia.readstudy.e.g.model;

import com.calmetia.readstudy.main.results.contract.TabResultsContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class TabResultsModel extends BaseParentModel implements TabResultsContract.IModel {

    private String tag = TabResultsModel.class.getSimpleName();

}
