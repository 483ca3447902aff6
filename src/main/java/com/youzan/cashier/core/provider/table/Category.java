package com.youzan.cashier.core.provider.table;

/** A goods category; parentId points at the parent category, null for a top-level one. */
public class Category {
    Long id;
    Long categoryId;
    String name;
    Long parentId;

    /**
     * Set by CategoryDao.attachEntity. It is transient, so it is not serialized with the row.
     */
    transient DaoSession daoSession;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /** The parent row, or null for a top-level category or one not loaded through a DAO. */
    public Category getParent() {
        // parentId is compared with the local key id, not with categoryId. A row that names itself
        // as parent gives null, so walking up cannot loop on it.
        if (parentId == null || daoSession == null || parentId.equals(id)) {
            return null;
        }
        return daoSession.getCategoryDao().load(parentId);
    }

    /** The name shown in lists. */
    public String getDisplayName() {
        return name;
    }
}
