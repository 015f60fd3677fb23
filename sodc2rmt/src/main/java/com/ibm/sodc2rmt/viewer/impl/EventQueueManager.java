/*
 * Starts one consumer thread that drains an EventQueue into DocumentHandler.processEvent and then
 * waits for more; the thread starts inside the constructor.
 */
package com.ibm.sodc2rmt.viewer.impl;

class EventQueueManager
{
    public EventQueue eq = new EventQueue();

    /**
     * The consumer thread; DocumentHandler.dispose ends it.
     */
    public Thread th = null;

    public EventQueue getQueue()
    {
        return eq;
    }

    /**
     * 用于启动监听事件线程
     *
     * @param handler 事件处理类
     */
    public EventQueueManager(final DocumentHandler handler)
    {
        // The thread loops until DocumentHandler.dispose stops it through th.
        th = new Thread()
                {
                    public void run()
                    {
                        while (true)
                        {
                            // Draining and waiting happen while holding eq's monitor, and
                            // addElement is synchronized on eq, so a producer adds only once the
                            // consumer waits and its notifyAll cannot be lost; producers block
                            // while processEvent runs.
                            synchronized (eq)
                            {
                                Object obj = eq.getElement();
                                while (obj != null)
                                {
                                    handler.processEvent(obj);
                                    obj = eq.getElement();
                                }

                                try
                                {
                                    eq.wait();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                };
        th.start();
    }
}
