/*
 * Holds a signal's name and optional payload, plus two flags, singleTask and valid, that only
 * their accessors touch. Equality and hash depend only on name and data, so equal signals collapse
 * into one entry in a HashSet.
 */
package com.quatevex.common.signalqueue;

/**
 * 传递的信号，由名称和可选的数据组成
 */
public class Signal {
    private String name;
    private Object data;
    private boolean singleTask;
    private boolean valid;

    public Signal(String signalName) {
        this.name = signalName;
    }

    public Signal(String signalName, Object signalData) {
        this.name = signalName;
        this.data = signalData;
    }


    public Object getData() {
        return this.data;
    }


    public String getName() {
        return this.name;
    }

    public boolean isSingleTask() {
        return singleTask;
    }

    public boolean isValid() {
        return valid;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        Signal signal = (Signal) obj;
        // Equal when the names match and the data is either null on both sides or equal by
        // data.equals.
        if (name.equals(signal.getName())) {
            if (data != null || signal.getData() != null) {
                if (data == null || !data.equals(signal.getData()))
                    return false;
            }

            return true;
        } else
            return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSingleTask(boolean singleTask) {
        this.singleTask = singleTask;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal name and data give the same string. For name "a" and
        // data "b" the hash is that of "ab", which a data-less Signal named "ab" shares without
        // being equal.
        if (data == null)
            return name.hashCode();
        else
            return (name + data.toString()).hashCode();
    }

}
