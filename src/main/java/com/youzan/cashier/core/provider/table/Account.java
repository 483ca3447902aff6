package com.youzan.cashier.core.provider.table;

/** A shop's settlement account (e.g. 201, the cash account) kept for offline orders. */
public class Account {
    /**
     * Boxed fields map to nullable columns. A null id lets SQLite assign the key on insert.
     */
    Long id;
    String name;
    Integer type;

    public Account() {
    }

    public Account(Long id, String name, Integer type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }
}
