/*
 * Turns a MessageListItem into a Message table row by copying its fields through setters and
 * storing params as a Gson JSON string; a null input gives null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.cashier.core.provider.table.Message;

public class MessageListItem2Message implements IConverter<MessageListItem, Message> {

    @Override
    public Message convert(MessageListItem messageListItem) {
        if (messageListItem == null) return null;
        Message message = new Message();
        message.setId(messageListItem.id);
        message.setBid(messageListItem.bid);
        message.setAdminId(messageListItem.adminId);
        message.setTitle(messageListItem.title);
        message.setContent(messageListItem.content);
        message.setMsgType(messageListItem.msgTypeEnum);
        message.setRead(messageListItem.read);
        message.setRouterUrl(messageListItem.routerUrl);
        message.setRecvDate(Long.valueOf(messageListItem.recvDate));
        message.setIconUrl(messageListItem.iconUrl);
        // params is serialized as a whole, so a null params is stored as the text "null".
        message.setParams(new Gson().toJson(messageListItem.params));
        return message;
    }
}
