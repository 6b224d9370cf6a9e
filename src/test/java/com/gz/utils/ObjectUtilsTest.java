/*
 * Pins down ObjectUtils' reflection helpers through small public classes. Their fields cover a
 * final field, primitives beside boxed types, a field hidden by a subclass, a self-referencing
 * type, nested nodes and a subclass that fixes a generic parameter. Each test sets values
 * directly, calls ObjectUtils and asserts the exact result. This includes how text becomes numbers
 * and what comes back for null values, unknown fields or absent matches.
 */
package com.gz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ObjectUtilsTest {

    /**
     * Form mixes a final String, a String, a primitive int and a boxed Integer, so the emptiness
     * rules for each kind can be told apart.
     */
    public static class Form {
        public final String kind = "form";
        public String name;
        public int count;
        public Integer boxed;
    }

    public static class Parent {
        public String id;
        public String code;
    }

    /**
     * Child re-declares id, so the field lookups must keep Child.id and Parent.id apart.
     */
    public static class Child extends Parent {
        public String id;
        public int age;
    }

    public static class Ride {
        public String name;
        public Long fee;
        public long km;
        public List<String> tags;
        public Ride next;
    }

    public static class Trip {
        public int count;
        public long distance;
        public Long fare;
        public boolean paid;
        public float rate;
        public double price;
        public String note;
        public Integer boxed;
    }

    public static class Station {
        public String name;
        public Integer code;

        public Station() {
        }

        Station(String name, Integer code) {
            this.name = name;
            this.code = code;
        }
    }

    public static class Node {
        public String name;
        public List<Node> kids = new ArrayList<>();

        Node(String name, Node... kids) {
            this.name = name;
            this.kids.addAll(Arrays.asList(kids));
        }
    }

    public static class Box<T> {
    }

    /**
     * StringBox fixes Box's type parameter to String. Box itself has no argument to read.
     */
    public static class StringBox extends Box<String> {
    }

    @Test
    public void emptinessChecks() {
        Form form = new Form();
        // kind already holds "form", yet the object counts as empty, and a blank name does not
        // change that. Setting boxed to 0 does make it non-empty, until kind and boxed are
        // excluded by name.
        assertTrue(ObjectUtils.isEmptyObject(form));
        form.name = "  ";
        assertTrue(ObjectUtils.isEmptyObject(form));
        form.boxed = 0;
        assertFalse(ObjectUtils.isEmptyObject(form));
        assertTrue(ObjectUtils.isEmptyObject(form, "kind", "boxed"));

        // The untouched count of 0 or the unset name counts as an empty field. With a name and
        // count 2 there is none, even though boxed still holds 0.
        assertTrue(ObjectUtils.hasEmptyField(form));
        form.name = "张三";
        form.count = 2;
        assertFalse(ObjectUtils.hasEmptyField(form));
        assertTrue(ObjectUtils.hasEmptyField(new Form(), "name", "count"));
    }

    private static Set<String> names(List<Field> fields) {
        Set<String> names = new HashSet<>();
        for (Field field : fields) {
            names.add(field.getDeclaringClass().getSimpleName() + "." + field.getName());
        }
        return names;
    }

    @Test
    public void fieldListsWithAndWithoutTheParents() {
        // Keys are the declaring class's full name, a dot and the field name, so both ids appear,
        // and each value is the field's type. Parent alone, without parents, yields its own two
        // fields.
        Map<String, Class> fields = ObjectUtils.getClassFields(Child.class, true);
        assertEquals(int.class, fields.get(Child.class.getName() + ".age"));
        assertTrue(fields.containsKey(Child.class.getName() + ".id"));
        assertTrue(fields.containsKey(Parent.class.getName() + ".id"));
        assertEquals(2, ObjectUtils.getClassFields(Parent.class, false).size());

        assertEquals(new HashSet<>(Arrays.asList("Child.id", "Child.age")),
                names(ObjectUtils.getClassAllFields(Child.class, false)));
        // With parents included, the list starts with Child's own fields and then adds Parent's.
        List<Field> all = ObjectUtils.getClassAllFields(Child.class, true);
        assertEquals(Child.class, all.get(0).getDeclaringClass());
        assertTrue(names(all).containsAll(Arrays.asList("Child.id", "Parent.id", "Parent.code")));

        // getDeclaredField takes the subclass's own id first and falls back to Parent for code.
        assertEquals(Child.class, ObjectUtils.getDeclaredField(Child.class, "id").getDeclaringClass());
        assertEquals(Parent.class, ObjectUtils.getDeclaredField(Child.class, "code").getDeclaringClass());
    }

    @Test
    public void createAndCopy() {
        // createEmptyObject fills String with "" and Long with 0 instead of leaving them null.
        Ride empty = ObjectUtils.createEmptyObject(Ride.class);
        assertEquals("", empty.name);
        assertEquals(Long.valueOf(0), empty.fee);

        Ride ride = new Ride();
        ride.name = "早班";
        ride.km = 12;
        ride.tags = new ArrayList<>(Arrays.asList("快", "近"));
        ride.next = new Ride();
        ride.next.name = "晚班";
        // copyObject makes a new Ride that shares references such as tags. simpleDeepCopyObject
        // gives tags and next their own objects with equal contents.
        Ride shallow = (Ride) ObjectUtils.copyObject(ride);
        assertNotSame(ride, shallow);
        assertSame(ride.tags, shallow.tags);

        Ride deep = ObjectUtils.simpleDeepCopyObject(ride);
        assertEquals("早班", deep.name);
        assertEquals(12, deep.km);
        assertNotSame(ride.tags, deep.tags);
        assertEquals(ride.tags, deep.tags);
        assertNotSame(ride.next, deep.next);
        assertEquals("晚班", deep.next.name);
    }

    @Test
    public void setAndGetByNameConvertText() {
        Trip trip = new Trip();
        // Text is parsed as a decimal: int and long are cut toward zero (3.9 gives 3, -3.9 gives
        // -3, 2.7 gives 2), while the Long fare is rounded (2.7 gives 3). Unparsable text leaves
        // the field as it was.
        ObjectUtils.setObjectValue(trip, "count", "3.9");
        assertEquals(3, trip.count);
        ObjectUtils.setObjectValue(trip, "count", "-3.9");
        assertEquals(-3, trip.count);
        ObjectUtils.setObjectValue(trip, "count", "abc");
        assertEquals(-3, trip.count);
        ObjectUtils.setObjectValue(trip, "distance", "2.7");
        assertEquals(2, trip.distance);
        ObjectUtils.setObjectValue(trip, "fare", "2.7");
        assertEquals(Long.valueOf(3), trip.fare);
        // "1" becomes true for a boolean field, and the int 12 given for a String field is stored
        // as "12".
        ObjectUtils.setObjectValue(trip, "paid", "1");
        assertTrue(trip.paid);
        ObjectUtils.setObjectValue(trip, "rate", "1.5");
        assertEquals(1.5f, trip.rate, 0);
        ObjectUtils.setObjectValue(trip, "price", "2.25");
        assertEquals(2.25, trip.price, 0);
        ObjectUtils.setObjectValue(trip, "note", 12);
        assertEquals("12", ObjectUtils.getValueFromObject(trip, "note"));
        assertNull(ObjectUtils.getValueFromObject(trip, "missing"));

        ObjectUtils.setValueToObject(trip, "boxed", 7);
        assertEquals(Integer.valueOf(7), trip.boxed);
        ObjectUtils.setObjectFieldsToNull(trip, new String[]{"note", "boxed"});
        assertNull(trip.note);
        assertNull(trip.boxed);

        // Only a null String field receives the default. An empty string is kept as it is.
        ObjectUtils.setObjectForStringWithDefaultValue(trip, "-");
        assertEquals("-", trip.note);
        trip.note = "";
        ObjectUtils.setObjectForStringWithDefaultValue(trip, "-");
        assertEquals("", trip.note);
    }

    @Test
    public void listLookUps() {
        Station a = new Station("A", 1);
        Station b = new Station("B", 2);
        ArrayList<Station> list = new ArrayList<>(Arrays.asList(a, b, new Station("C", null)));
        // A null search value finds nothing even though C's code is null. No match gives -1.
        assertEquals(1, ObjectUtils.findIndexFromListWithValue(list, "name", "B"));
        assertEquals(-1, ObjectUtils.findIndexFromListWithValue(list, "name", "Z"));
        assertEquals(-1, ObjectUtils.findIndexFromListWithValue(list, "code", null));
        assertSame(b, ObjectUtils.findObjectFromListWithValue(list, "code", 2));
        // Finds the element whose name is A and returns its code, 1.
        assertEquals(1, ObjectUtils.getValueInListWithObjectValue(list, "name", "A", "code"));

        // When a match exists, the answer keeps three elements. Otherwise it gains a new Station
        // named D at the end, while the original list stays at three.
        assertEquals(3, ObjectUtils.getDictionaryWith(Station.class, list, "name", "B").size());
        ArrayList<Station> added = ObjectUtils.getDictionaryWith(Station.class, list, "name", "D");
        assertEquals(4, added.size());
        assertEquals("D", added.get(3).name);
        assertEquals(3, list.size());
        // getDictionaryExcept keeps every element whose name is not A, in order.
        assertEquals(Arrays.asList(b, list.get(2)), ObjectUtils.getDictionaryExcept(list, "name", "A"));

        // a field that the elements' class does not declare is no match, not a crash
        assertEquals(-1, ObjectUtils.findIndexFromListWithValue(list, "fee", "B"));
        assertTrue(ObjectUtils.getStringListFromObjectList(list, "fee").isEmpty());
        // An unknown field still yields a Station, with name filled as "".
        assertEquals("", ((Station) ObjectUtils.createObjectWithFieldValue(Station.class, "fee", "E")).name);

        list.add(null);
        // The null element turns into "", and the Integer codes become text.
        assertEquals(Arrays.asList("1", "2", ""), ObjectUtils.getStringListFromObjectList(list, "code"));
        assertEquals("E", ((Station) ObjectUtils.createObjectWithFieldValue(Station.class, "name", "E")).name);
    }

    @Test
    public void compareGoesAsDeepAsAllowed() {
        Node a = new Node("root", new Node("leaf"));
        Node b = new Node("root", new Node("leaf"));
        // The equal trees match when three levels are allowed but not at depth 1. Depth -1 answers
        // true even against a String, and "1" never matches 1.
        assertTrue(ObjectUtils.compareObjects("node", a, b, 3));
        assertFalse(ObjectUtils.compareObjects("node", a, b, 1));
        assertTrue(ObjectUtils.compareObjects("node", a, "other", -1));
        assertFalse(ObjectUtils.compareObjects("node", "1", 1, 3));

        b.kids.get(0).name = "twig";
        assertFalse(ObjectUtils.compareObjects("node", a, b, 3));
    }

    @Test
    public void genericTypesOfTheSuperclass() {
        assertEquals(String.class, ObjectUtils.getGenericClass(new StringBox(), 0));
        assertEquals(String.class, ObjectUtils.getSuperClassGenericType(StringBox.class, 0));
        // An index past the type arguments, or a class with no fixed argument, gives Object.class.
        assertEquals(Object.class, ObjectUtils.getSuperClassGenericType(StringBox.class, 1));
        assertEquals(Object.class, ObjectUtils.getSuperClassGenericType(Box.class, 0));
    }
}
