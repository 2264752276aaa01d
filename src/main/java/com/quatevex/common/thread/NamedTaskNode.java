/*
 * Task node that, when started, waits one second on a new thread, prints its name and reports
 * success, so its children or its listener are driven from that background thread.
 */
package com.quatevex.common.thread;

public class NamedTaskNode extends TaskNode {

    private String name;

    public NamedTaskNode(String name) {
        this.name = name;
    }

    @Override
    public void start() {
        System.out.println("TestNode run  start name = " + name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is printed and still ends in success.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("TestNode run  end name = " + name);
                notifySuccess();
            }
        }).start();
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
