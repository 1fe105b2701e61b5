/*
 * Runs real command objects through the app's BackgroundProcedureExecutor against a fresh
 * ZalmeriaServerStub in each test, checking both what the app keeps (session, preferences, best
 * bets) and what the stub's replies contain. Results come back through the executor's Future, so a
 * command the server rejects surfaces as an ExecutionException whose cause carries the server's
 * message. Expected values follow from the stub's data: restaurant 1 sells item 11 at 9.50 each
 * (19.00 for two, 28.50 for three), and delivery address 2 is 400 Oak Ave.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.app.Application;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigureDeliveryCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CreateAnonCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteAddressCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.EditOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ForgotPasswordCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SearchCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SubmitOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.app.AppModule;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.checkout.BraintreeDeviceData;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.LogConfig;
import com.zalmeria.stub.ZalmeriaServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The commands run through the app's executor against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest {

    /**
     * Ids are compared by class and raw id, so these constants match ids parsed from replies.
     */
    private static final Fid<Restaurant> NOODLES = new Fid<>(Restaurant.class, "Restaurant:1");
    private static final Fid<Item> DAN_DAN = new Fid<>(Item.class, "Item:11");

    /**
     * Robolectric gives each test its own application, so no session carries over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ZalmeriaServerStub stub;
    private AppModule module;

    @Before
    public void pointAppAtStub() throws Exception {
        // Starts a new stub for each test and makes the app send every later command to its host
        // over plain, non-self-signed connections.
        stub = ZalmeriaServerStub.start();
        module = ZalmeriaApplication.component(app);
        module.getServerProvider().setCurrentServer(new Server(stub.hostName(), false, false));
    }

    @After
    public void stopStub() {
        // Stopping here frees the stub even when a test fails.
        stub.stop();
    }

    private <T> T run(AppModule module, CommandInterface<T> command) throws Exception {
        // Waits at most 20 seconds; a server failure arrives as an ExecutionException from get.
        return module.getProcedureExecutor().execute(command).get(20, TimeUnit.SECONDS);
    }

    private <T> T run(CommandInterface<T> command) throws Exception {
        return run(module, command);
    }

    /** The failure a command hands back through its Future. */
    private String failure(CommandInterface<?> command) {
        // Unwraps the ExecutionException to the exception the executor rethrew, whose message the
        // tests match.
        return assertThrows(ExecutionException.class, () -> run(command)).getCause().getMessage();
    }

    private ForgotPasswordCommand forgotPassword(String email) {
        // Built with the module's device info; the email is set afterwards through its setter.
        ForgotPasswordCommand command = new ForgotPasswordCommand(module.provideDeviceRegistrationInfo());
        command.setEmailAddress(email);
        return command;
    }

    private OrderSummary addItem(int quantity, List<FDRSelection> selections) throws Exception {
        // Adds item 11 of restaurant 1 with the note "no peanuts" and returns the reply's
        // OrderSummary model; the order id it carries feeds the tests below.
        return run(new EditOrderCommand(NOODLES, DAN_DAN, selections, quantity, "no peanuts", false, null, null))
                .getObject("OrderSummary", OrderSummary.class);
    }

    @Test
    public void firstCommandMakesAnAnonymousAccountKeptWithItsCookieAcrossRelaunch() throws Exception {
        // A fresh application starts with no user in the session.
        assertNull(module.getZalmeriaSession().getUserId());
        // The first command makes the executor create an anonymous account before running it,
        // which fills the session's user id and password.
        run(forgotPassword("ann@example.com"));
        Fid<User> user = module.getZalmeriaSession().getUserId();
        assertNotNull(user);
        assertFalse(module.getZalmeriaSession().getPassword().isEmpty());

        // A second module built on the same application reads the stored session back, as a
        // relaunched app would.
        AppModule relaunched = new AppModule(app, null, new LogConfig.AndroidLogger());
        assertEquals(user, relaunched.getZalmeriaSession().getUserId());
        // Runs through the new module; the reply's user must be the same account, so the server
        // still recognises the stored session.
        OrderSummary summary = run(relaunched, new EditOrderCommand(NOODLES, DAN_DAN, Collections.emptyList(), 1, null, false, null, null))
                .getObject("OrderSummary", OrderSummary.class);
        assertEquals(user, summary.user.id);
    }

    @Test
    public void createAnonReplyWithoutUserPasswordOrModelFails() {
        CreateAnonCommand command = new CreateAnonCommand(module.provideDeviceRegistrationInfo(), module.getZalmeriaSession());
        // A reply without genPassword fails before the session changes.
        assertEquals("Create anonymous user failed", assertThrows(RuntimeException.class, () -> command.getProcessor()
                .process("{\"response\":{\"CreateAnon\":{\"user\":\"User:5\"}}}")).getMessage());
        // With a password but an empty models map, processing fails on the missing User model.
        assertEquals("User model missing from CreateAnon response", assertThrows(RuntimeException.class, () -> command.getProcessor()
                .process("{\"response\":{\"CreateAnon\":{\"user\":\"User:5\",\"genPassword\":\"pw\"}},\"models\":{}}")).getMessage());
        // Neither failed reply left a user in the session.
        assertNull(module.getZalmeriaSession().getUserId());
    }

    @Test
    public void forgotPasswordSendsEmailAndBlankEmailIsTheServersError() throws Exception {
        // The reply's passRestore object names the address the reset mail went to.
        assertEquals("ann@example.com", run(forgotPassword("ann@example.com"))
                .getObject("passRestore", com.google.gson.JsonObject.class).get("sentTo").getAsString());
        // A space-only email is sent as is; the rejection comes back from the server.
        assertTrue(failure(forgotPassword(" ")).contains("email is required"));
    }

    @Test
    public void searchFiltersByQueryAndDeliveryOrTakeout() throws Exception {
        FindParameters parameters = new FindParameters();
        // Default parameters ask for delivery, and only one noodle restaurant delivers.
        List<String> delivering = run(new SearchCommand(parameters, "noodle")).restaurants.stream().map(r -> r.name).collect(Collectors.toList());
        assertEquals(Collections.singletonList("Golden Noodle House"), delivering);
        // Pickup widens the match to two restaurants, the second being restaurant 3.
        parameters.forPickup = true;
        List<RestaurantsResponse.Restaurant> takeout = run(new SearchCommand(parameters, "noodle")).restaurants;
        assertEquals(2, takeout.size());
        assertEquals(new Fid<>(Restaurant.class, "Restaurant:3"), takeout.get(1).id);
    }

    @Test
    public void addThenEditItemWithOptions() throws Exception {
        FDRSelection size = new FDRSelection();
        size.optionType = FDRSelection.FDROptionType.FDROptionTypeSize;
        size.size = 2;
        FDRSelection extra = new FDRSelection();
        extra.optionType = FDRSelection.FDROptionType.FDROptionTypeExtra;
        extra.optionIndex = 1;
        extra.picks = Collections.singletonList("egg");
        ZalmeriaResponse added = run(new EditOrderCommand(NOODLES, DAN_DAN, List.of(size, extra), 2, "no peanuts", true, null, null));
        OrderSummary.Order order = added.getObject("OrderSummary", OrderSummary.class).order;
        // Two portions at 9.50 each make 19.00.
        assertEquals(new BigDecimal("19.00"), order.dueTotal);
        // The detail lists each option as opt, index and kind: size 2 first, then the egg pick of
        // extra option 1, with the note appended after a semicolon.
        assertEquals("opt_0_size=2, opt_1_extra_egg=on; no peanuts", order.items.get(0).detail);

        // The reply's menuItemOrderId names the order line; passing it makes the next command edit
        // that line instead of adding one.
        Fid<MenuItemOrder> line = new Fid<>(MenuItemOrder.class, added.getObject("menuItemOrderId", String.class));
        OrderSummary.Order edited = run(new EditOrderCommand(NOODLES, DAN_DAN, Collections.emptyList(), 3, null, false, null, line))
                .getObject("OrderSummary", OrderSummary.class).order;
        assertEquals(order.id, edited.id);
        assertEquals(3, edited.numItems);
        // Three portions at 9.50 give 28.50; the empty options and null note clear the detail to
        // an empty string.
        assertEquals(new BigDecimal("28.50"), edited.dueTotal);
        assertEquals("", edited.items.get(0).detail);
    }

    @Test
    public void deleteOrderRemovesTheOpenOrder() throws Exception {
        Fid<Order> orderId = addItem(1, Collections.emptyList()).order.id;
        // After deletion the same id no longer names an open order, so configuring delivery fails.
        run(new DeleteOrderCommand(NOODLES, orderId));
        assertTrue(failure(new ConfigureDeliveryCommand(orderId, NOODLES)).contains("No open order"));
    }

    @Test
    public void deliveryAddressOrTakeoutPhoneIsSetOnTheOrder() throws Exception {
        Fid<Order> orderId = addItem(1, Collections.emptyList()).order.id;
        ConfigureDeliveryCommand delivery = new ConfigureDeliveryCommand(orderId, NOODLES);
        // Delivery to saved address 2 sets type DELIVERY and copies that address onto the order.
        delivery.setDelivery(true);
        delivery.setDeliveryAddressId(new Fid<>(DeliveryAddress.class, "DeliveryAddress:2"));
        OrderSummary.Order order = run(delivery).getObject("OrderSummary", OrderSummary.class).order;
        assertEquals("DELIVERY", order.type);
        assertEquals("400 Oak Ave", order.deliveryAddress.address1);

        ConfigureDeliveryCommand takeout = new ConfigureDeliveryCommand(orderId, NOODLES);
        // Setting only a takeout phone switches the same order to TAKEOUT and stores the phone in
        // its delivery address.
        takeout.setTakeoutPhoneNumber("555-0100");
        order = run(takeout).getObject("OrderSummary", OrderSummary.class).order;
        assertEquals("TAKEOUT", order.type);
        assertEquals("555-0100", order.deliveryAddress.phone);
    }

    @Test
    public void paymentMethodSendsItsOpAndUnknownFails() throws Exception {
        Fid<Order> orderId = addItem(1, Collections.emptyList()).order.id;
        OrderSummary.Order order = run(new ConfigurePaymentCommand(NOODLES, orderId, ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCreditCard,
                new Fid<>(CreditCard.class, "CreditCard:55"))).getObject("OrderSummary", OrderSummary.class).order;
        // The payment details echo the card's numeric id, 55.
        assertEquals("payWithCc 55", order.payment.methods.get(0).details);
        // The unknown method is refused with a generic server error.
        assertEquals("Internal Inconsistency Error", failure(new ConfigurePaymentCommand(NOODLES, orderId,
                ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodUnknown, null)));
    }

    @Test
    public void submitChargesTheDueTotalAddsTipAndClearsBestBets() throws Exception {
        Fid<Order> orderId = addItem(2, Collections.emptyList()).order.id;
        // Puts item 11 into the shared static best-bets collection, so the test can see a
        // successful submit clear it.
        BestBetsTracker.BEST_BETS.add(DAN_DAN);
        // Two portions owe 19.00, so a total of 9.50 is rejected and the message names the
        // expected amount.
        assertTrue(failure(new SubmitOrderCommand(orderId, NOODLES, null, null, null, new MonetaryValue(new BigDecimal("9.50"))))
                .contains("does not match the due total 19.00"));

        BraintreeDeviceData deviceData = new BraintreeDeviceData();
        deviceData.deviceData = "{}";
        // A tip of 2.345 is stored as 2.35, and the due total becomes 19.00 plus 2.35, which is
        // 21.35; a total of 19 given without decimals is accepted against 19.00.
        OrderSummary.Order order = run(new SubmitOrderCommand(orderId, NOODLES, new MonetaryValue(new BigDecimal("2.345")),
                new PaymentMethodNonce("nonce-1"), deviceData, new MonetaryValue(new BigDecimal("19"))))
                .getObject("OrderSummary", OrderSummary.class).order;
        assertEquals("CONFIRMED", order.trackingStatus);
        assertEquals(new BigDecimal("2.35"), order.tip);
        assertEquals(new BigDecimal("21.35"), order.dueTotal);
        assertEquals("braintree nonce-1", order.payment.methods.get(0).details);
        // A successful submit leaves the best-bets collection empty.
        assertTrue(BestBetsTracker.BEST_BETS.isEmpty());
    }

    @Test
    public void deleteAddressRemovesItFromTheUsersAddresses() throws Exception {
        DeliveryAddress address = new DeliveryAddress();
        address.id = new Fid<>(DeliveryAddress.class, "DeliveryAddress:1");
        ZalmeriaResponse reply = run(new DeleteAddressCommand(address));
        // The reply no longer carries address 1 but still carries address 2.
        assertNull(reply.getModel(address.id));
        assertNotNull(reply.getModel(new Fid<>(DeliveryAddress.class, "DeliveryAddress:2")));
        // Deleting again fails, and the message names the id's numeric part, 1.
        assertTrue(failure(new DeleteAddressCommand(address)).contains("No address 1"));
    }
}
