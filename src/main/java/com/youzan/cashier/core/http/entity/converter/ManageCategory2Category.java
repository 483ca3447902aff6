package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.provider.table.Category;

/** A category as the server answers it, made into a local row: the server id is the row id too. */
public class ManageCategory2Category implements IConverter<ManageCategory, Category> {
    @Override
    public Category convert(ManageCategory category) {
        if (category == null) return null;
        Category row = new Category();
        // Both ids take the server id, so converting the same category twice yields the same row
        // id.
        row.setId(category.id);
        row.setCategoryId(category.id);
        row.setName(category.name);
        return row;
    }
}
