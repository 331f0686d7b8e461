/*
 * Event object that carries one BankCard in its public entity field.
 */
package com.netease.epay.sdk.event;

import com.netease.epay.sdk.entity.BankCard;

public class EntityEvent {
    public BankCard entity;

    public EntityEvent(BankCard entity) {
        this.entity = entity;
    }
}
