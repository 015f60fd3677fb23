/*
 * Exercises the viewer's context menu manager the way a right-click in the office uses it. The
 * constructor registers the manager with the viewer and adds a display-wide SWT.Show filter that
 * records each menu shown. close undoes all of that after every test: it removes the filter, hides
 * the recorded menus and disposes the manager. Actions made by action() record their id in ran
 * when selected, and items() reads a shown menu's labels. Together they let the tests compare both
 * the order of items and which action ran.
 */
package com.ibm.sodc2rmt.viewer.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.Host;
import com.ibm.superodc.internal.office.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The viewer's context menu, opened by a right-click in the office. */
public class ContextMenuTest {

    private final Host host = new Host();

    private final Person person;

    private final ContextMenuManager manager = new ContextMenuManager();

    private final List<Menu> shown = new Vector<Menu>();

    private final List<String> ran = new Vector<String>();

    /**
     * The Show filter fires for every widget on the display; only menus are kept.
     */
    private final Listener onShow = e -> {
        if (e.widget instanceof Menu) {
            shown.add((Menu) e.widget);
        }
    };

    public ContextMenuTest() {
        host.document.insertAfter(Host.meta("c1"), null);
        person = host.frame().person;
        // The filter sits on the shared display, not on one widget, so close must remove it or it
        // would keep recording for later tests.
        Host.display.addFilter(SWT.Show, onShow);
        host.viewer.registerContextMenu(manager);
    }

    @AfterEach
    public void close() {
        Host.display.removeFilter(SWT.Show, onShow);
        for (Menu menu : shown) {
            menu.setVisible(false);
        }
        manager.dispose();
    }

    /**
     * The id doubles as the label, so the labels from items() can be compared directly with the
     * ids passed to insertBefore and insertAfter.
     */
    private Action action(final String id) {
        Action action = new Action(id) {
            public void run() {
                ran.add(id);
            }
        };
        action.setId(id);
        return action;
    }

    private List<String> items(Menu menu) {
        List<String> texts = new ArrayList<String>();
        for (MenuItem item : menu.getItems()) {
            texts.add(item.getText());
        }
        return texts;
    }

    @Test
    public void aRightClickShowsTheItemsInTheirOrderAndRunsThem() {
        List<String> told = new Vector<String>();
        manager.addContextMenuListener(m -> told.add("about to show"));
        manager.add(action("copy"));
        manager.add(action("paste"));
        // The adds give copy, paste. Then cut goes in before paste and delete goes in after copy,
        // which yields copy, delete, cut, paste.
        manager.insertBefore("paste", action("cut"));
        manager.insertAfter("copy", action("delete"));
        person.rightClick(10, 20);
        assertTrue(Host.pump(() -> !shown.isEmpty()));
        assertEquals(1, told.size());
        Menu menu = shown.get(0);
        assertEquals(List.of("copy", "delete", "cut", "paste"), items(menu));
        // Item 2 is "cut". Sending it a Selection event runs the action, which adds "cut" to ran.
        menu.getItem(2).notifyListeners(SWT.Selection, new Event());
        assertEquals(List.of("cut"), ran);
        // The first menu is hidden and shown is cleared, so shown.get(0) below is the menu of the
        // second right-click. That menu still holds the same four items.
        menu.setVisible(false);
        shown.clear();
        person.rightClick(30, 40);
        assertTrue(Host.pump(() -> !shown.isEmpty()));
        assertEquals(List.of("copy", "delete", "cut", "paste"), items(shown.get(0)));
        shown.get(0).getItem(0).notifyListeners(SWT.Selection, new Event());
        assertEquals(List.of("cut", "copy"), ran);
    }

    @Test
    public void removeAllWhenShownKeepsOnlyWhatTheListenersAdd() {
        manager.add(action("stale"));
        // With removeAllWhenShown, the manager's items are dropped before each show, so "stale"
        // never appears. Only what the listener adds is shown: one "fresh" each time, not a
        // growing pile of them.
        manager.setRemoveAllWhenShown(true);
        manager.addContextMenuListener(m -> m.add(action("fresh")));
        person.rightClick(5, 5);
        assertTrue(Host.pump(() -> !shown.isEmpty()));
        assertEquals(List.of("fresh"), items(shown.get(0)));
        shown.get(0).setVisible(false);
        shown.clear();
        person.rightClick(6, 6);
        assertTrue(Host.pump(() -> !shown.isEmpty()));
        assertEquals(List.of("fresh"), items(shown.get(0)));
    }

    @Test
    public void anUnknownItemIdIsRefused() {
        manager.add(action("copy"));
        // An anchor id that names no item is refused with IllegalArgumentException, for both
        // insertBefore and insertAfter.
        assertThrows(IllegalArgumentException.class, () -> manager.insertBefore("nothing", action("x")));
        assertThrows(IllegalArgumentException.class, () -> manager.insertAfter("nothing", action("x")));
    }

    @Test
    public void afterDisposeARightClickOpensNoMenu() {
        manager.add(action("copy"));
        // Once the manager is disposed, a right-click followed by settling the display leaves no
        // menu recorded.
        manager.dispose();
        person.rightClick(10, 20);
        Host.settle();
        assertTrue(shown.isEmpty());
    }
}
