package com.quatevex.common.bean;

/**
 * Base of the events posted on the EventBus.
 */
public class BaseEvent {
}
