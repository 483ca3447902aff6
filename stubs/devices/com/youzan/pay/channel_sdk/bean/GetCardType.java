// Stand-in for the card-payment channel SDK's card reading kinds (not served).
package com.youzan.pay.channel_sdk.bean;

public enum GetCardType {
    swipe, contactIC, contactlessIC
}
