package com.quatevex.ui.uibase.model;

/**
 * Model used when a presenter creates none.
 */
public class DefaultModel extends BaseModel {
}
