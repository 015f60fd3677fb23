/*
 * First-in, first-out event queue: addElement appends and wakes threads waiting on this queue
 * object, and getElement removes and returns the oldest element, or null when empty.
 */
package com.ibm.sodc2rmt.viewer.impl;

import java.util.LinkedList;

class EventQueue
{
    private LinkedList list = new LinkedList();

    public EventQueue()
    {
    }

    public int size()
    {
        return list.size();
    }

    public synchronized Object getElement()
    {
        Object obj = null;
        synchronized (list)
        {
            if (list.size() > 0)
            {
                obj = list.getFirst();
                list.remove(obj);
            }
        }
        return obj;
    }

    public synchronized void addElement(Object obj)
    {
        synchronized (list)
        {
            list.addLast(obj);
            this.notifyAll();
        }
    }
}
