/*
 * Contract for table views that take a model, return a DynamicTableButton and resize.
 */
package com.syreren.ui.tools;

import com.syreren.model.dyncontent.DynamicTableButton;

public interface CustomTableView<T> {

    void setDataModel(T model);

    DynamicTableButton getDataModel();

    void resize(int maxWidth, int maxHeight);
}
