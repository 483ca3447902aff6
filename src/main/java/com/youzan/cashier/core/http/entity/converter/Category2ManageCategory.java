/*
 * Maps a stored Category to a ManageCategory that carries only its id and name, and gives null for
 * a null input.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.provider.table.Category;

public class Category2ManageCategory implements IConverter<Category, ManageCategory> {
    @Override
    public ManageCategory convert(Category category) {
        // A null input gives null rather than an empty ManageCategory.
        if (category == null) return null;
        ManageCategory manageCategory = new ManageCategory();
        manageCategory.id = category.getId();
        manageCategory.name = category.getName();
        return manageCategory;
    }
}
