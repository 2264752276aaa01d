/*
 * Empty abstract base that leaves implementing IBaseView to its subclasses.
 */
package com.quatevex.ui.uibase.view;

import com.quatevex.ui.uibase.inter.IBaseView;

public abstract class AbstractBaseView implements IBaseView{

}
