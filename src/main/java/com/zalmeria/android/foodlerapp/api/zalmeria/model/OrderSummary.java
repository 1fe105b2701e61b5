/*
 * Holds the deserialized summary of one placed order. It carries the order itself with its items,
 * charges, payment methods and participants, plus the user, the restaurant and optional live
 * delivery data. The nested classes are plain field holders with no behavior. Several reuse the
 * names of database model classes, so their id fields spell out the database types in full.
 * Equality and hashing look only at order.id, so two summaries of the same order compare equal
 * even when their other contents differ.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

import java.math.BigDecimal;
import java.util.List;

public class OrderSummary {

    public Order order;
    public String zalmeriaSmsNumber;
    public User user;
    public Restaurant restaurant;

    /**
     * Null when the response has no delivery data.
     */
    @Nullable
    public Delivery delivery;

    public static class Location {
        public double lat;
        public double lng;
    }

    /**
     * Adds phone details and coordinates to a plain Address. The order's delivery address uses
     * this type.
     */
    public static class AddressPhoneLocation extends Address {
        public String phone;
        public String phoneExt;
        public Location loc;
    }

    public static class Address {
        public String address1;
        public String address2;
        public String city;
        public String state;
        public String zip;
    }

    /**
     * Distinct from Delivery.Restaurant, which holds only a location. Because this nested class
     * hides the database Restaurant name, the id's type is written out in full.
     */
    public static class Restaurant {
        public Fid<com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant> id;
        public String name;
        public String phoneLabel;
        public String phoneNumber;
        public ZalmeriaScalableImageUrl logoUrl;
        public String tz;
        public Address address;
    }

    public static class Order {

        public enum OrderType {
            TAKEOUT,
            DELIVERY
        }

        /**
         * The tracking status of the order
         */
        public enum TrackingStatus {
            EN_ROUTE,
            APPROACHING,
            DELIVERED,
            COMPLETED,
            CANCELLED,
            CONFIRMED,
            NOT_SUBMITTED,
            PROCESSING,
            SCHEDULED,
        }

        public Fid<com.zalmeria.android.foodlerapp.database.model.orders.Order> id;
        /**
         * The submitted, expected and delivered times stay as raw strings; nothing here parses
         * them.
         */
        public String submittedTime;
        public String expectedTime;
        public String deliveredTime;
        public AddressPhoneLocation deliveryAddress;
        public BigDecimal dueTotal;
        public Group group;
        public int numItems;
        public List<MenuOrderItem> items;
        public List<Participant> participants;
        public DriverRating driverRating;
        public List<Charge> charges;
        public Payment payment;
        public String summary;
        /**
         * Type and tracking status are plain strings, not the OrderType and TrackingStatus enums
         * declared above. Any value the server sends is therefore kept as is.
         */
        public String type;
        public String trackingStatus;
        public String userComments;
        /**
         * Null when the response carries no tip.
         */
        @Nullable
        public BigDecimal tip;

        /**
         * True if the order has detailed live tracking information.
         */
        public boolean hasDetailedTracking;

        public static class Group {
            public String joinUrl;
            public String ownerLabel;
        }

        public static class Payment {
            public List<Method> methods;

            public static class Method {
                public String details;
                public BigDecimal amount;
            }
        }

        public static class Charge {
            public String description;
            public BigDecimal amount;
        }

        public static class Participant {
            public String participantId;
            public String label;
            public boolean isOwner;
            public boolean isCurrentUser;
            public BigDecimal paymentSplit;
            public PointSummary points;

            public static class PointSummary {
                public int total;
                public List<EarnedPointsItem> breakdown;

                public static class EarnedPointsItem {
                    public String name;
                    public int points;
                }
            }
        }

        public static class MenuOrderItem {
            /**
             * Holds a participant id as a string, the same type as Participant.participantId.
             */
            public String forParticipantId;
            public Fid<Item> itemId;
            public int quantity;
            public String name;
            public String detail;
            public BigDecimal price;
        }

        public static class DriverRating extends DriverRatingInfo {
            public boolean isRatable;
        }
    }

    public static class Delivery {
        public String eta;
        @Nullable
        public Integer etaInSecs;
        @Nullable
        public Driver driver;
        public Restaurant restaurant;

        public static class User {

        }

        public static class Driver {
            public int locValidSecs;
            /**
             * Both the previous and the current driver locations are kept.
             */
            public Location prevLoc;
            public Location loc;
            public String firstName;
        }

        public static class Restaurant {
            public Location loc;
        }
    }

    public static class User {
        public Fid<com.zalmeria.android.foodlerapp.database.model.user.User> id;
    }

    /**
     * Both summaries must have a non-null order, because order.id is read on each without a check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderSummary that = (OrderSummary) o;
        // Only the order id is compared. When both ids are null the summaries are equal.
        return order.id != null ? order.id.equals(that.order.id) : that.order.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only order.id, giving 0 when the id is null.
        return order.id != null ? order.id.hashCode() : 0;
    }
}
