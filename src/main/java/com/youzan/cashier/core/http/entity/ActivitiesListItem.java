package com.youzan.cashier.core.http.entity;

/** One row of the marketing activities list; the app passes it on to the list view unread. */
public class ActivitiesListItem {
}
