package com.youzan.cashier.core.provider.table;

/** A cashier or salesperson named by a local sale order. */
public class Staff {
    Long id;
    String name;

    /**
     * StaffDao.readEntity uses this constructor, then fills the fields from the cursor.
     */
    public Staff() {
    }

    public Staff(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
