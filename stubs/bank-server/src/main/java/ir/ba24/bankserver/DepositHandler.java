// Stand-in for the bank's API server: deposits (lists, owners, balances, statements, daily
// limits, roles, opening and closing, preferences, one-time passwords), loans and bills.
// Balances change only through the calls that move money (payments, card transfers, opening and
// closing deposits), and each change is a line of the deposit's statement.
package ir.ba24.bankserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.ba24.bankserver.Router.Access;

final class DepositHandler extends Area {

    DepositHandler(BankServer server) {
        super(server);
    }

    @Override
    void register(Router router) {
        router.get("/{nid}/deposits", Access.SESSION, call -> accounts(call.user(), null));
        router.get("/{nid}/deposits/national", Access.SESSION, call -> accounts(call.user(), call.user().nid));
        router.get("/{nid}/accounts", Access.SESSION, call -> accounts(call.user(), call.query("owner")));
        router.get("/{nid}/deposits/{deposit}", Access.SESSION, call -> owner(call.param("deposit")));
        router.get("/{nid}/owners/{owner}/deposits/{deposit}", Access.SESSION, this::ownerOfCustomer);
        router.get("/{nid}/deposits/owner", Access.SESSION, this::ownerByMobile);
        router.get("/{nid}/deposits/owners", Access.SESSION, this::owners);
        router.get("/{nid}/deposits/owners/filtered", Access.SESSION, this::filteredOwners);
        router.get("/{nid}/customers/{customer}/deposits", Access.SESSION, this::customerDeposits);
        router.get("/{nid}/deposits/{deposit}/limitations", Access.SESSION, this::limits);
        router.get("/{nid}/deposits/{deposit}/statements", Access.SESSION, this::statement);
        router.get("/{nid}/deposits/{deposit}/rules", Access.SESSION, this::rules);
        router.get("/{nid}/deposits/{deposit}/ceremonies", Access.SESSION, this::ceremonies);
        router.get("/{nid}/balance", Access.SESSION, this::balances);
        router.get("/{nid}/roles", Access.SESSION, this::roles);
        router.post("/{nid}/deposits/{deposit}/otp", Access.SESSION, this::sendOtp);
        router.post("/{nid}/deposits/close/validate", Access.SESSION, this::validateClose);
        router.post("/{nid}/deposits/close", Access.SESSION, this::close);
        router.get("/{nid}/deposits/types", Access.SESSION,
                call -> obj("types", store.seed.getAsJsonArray("depositTypes")));
        router.post("/{nid}/deposits/open/validate", Access.SESSION, this::validateOpen);
        router.post("/{nid}/deposits/open", Access.SESSION, this::open);
        router.get("/{nid}/preferences/deposits", Access.SESSION, call -> array(call.user().preferences.values()));
        router.post("/{nid}/preferences/deposits", Access.SESSION, this::setPreferences);
        router.post("/{nid}/preferences/default-deposit", Access.SESSION, this::setDefault);
        router.get("/{nid}/loans/{number}", Access.SESSION, this::loan);
        router.get("/{nid}/bill", Access.SESSION, this::bill);
    }

    // ----- Lists -----

    /** The user's deposits and loans as accounts (Account: number, name, balance, type, ...). */
    private JsonArray accounts(Store.User user, String owner) {
        JsonArray result = new JsonArray();
        int order = 0;
        for (JsonObject deposit : store.depositsOf(user.nid)) {
            if (owner != null && !owner.isEmpty() && !owner.equals(Call.str(deposit, "owner"))) {
                continue;
            }
            result.add(account(user, deposit, order++));
        }
        for (JsonObject loan : store.loans.values()) {
            if (user.nid.equals(Call.str(loan, "owner")) && (owner == null || owner.isEmpty() || owner.equals(user.nid))) {
                result.add(obj("number", Call.str(loan, "number"), "name", Call.str(loan, "name"),
                        "deposit_name", Call.str(loan, "name"), "balance", String.valueOf(loanRemaining(loan)),
                        "currency", "ریال", "cif", Call.str(user.customer, "cif"), "cif_type", Call.str(user.customer, "cifType"),
                        "type", "loan", "personal", true, "closable", false, "default", false, "count", 0, "order", order++,
                        "permissions", List.of("view", "read")));
            }
        }
        return result;
    }

    JsonObject account(Store.User user, JsonObject deposit, int order) {
        String number = Call.str(deposit, "number");
        JsonObject preference = user.preferences.get(number);
        String alias = preference == null ? null : Call.str(preference, "alias");
        String color = preference == null || Call.str(preference, "color") == null
                ? Call.str(deposit, "color") : Call.str(preference, "color");
        JsonObject owner = store.customer(Call.str(deposit, "owner"));
        boolean personal = user.nid.equals(Call.str(deposit, "owner"));
        return obj("number", number, "name", alias != null ? alias : Call.str(deposit, "title"),
                "deposit_name", Call.str(deposit, "title"), "balance", String.valueOf(Store.balance(deposit)),
                "currency", "ریال", "cif", Call.str(owner, "cif"), "cif_type", Call.str(owner, "cifType"), "color", color,
                "default", number.equals(user.defaultDeposit), "personal", personal, "closable", personal,
                "count", PaymentRequestHandler.waiting(store, number, user.nid), "permissions", deposit.getAsJsonArray("permissions"),
                "type", Call.str(deposit, "type"), "order", order, "iban", Call.str(deposit, "iban"));
    }

    /**
     * The owner of a deposit of this bank (number or IBAN), of an account elsewhere (IBAN, with or
     * without its "IR") or of a card (its 16 digits: a card of this bank or of the Shetab network).
     */
    JsonObject owner(String numberOrIban) {
        if (numberOrIban.matches("\\d{24}")) {
            numberOrIban = "IR" + numberOrIban;
        }
        if (numberOrIban.matches("\\d{16}")) {
            JsonObject card = store.cards.get(numberOrIban);
            if (card != null) {
                return obj("name", Store.customerName(store.customer(Call.str(card, "owner"))), "iban", null,
                        "deposit", Call.str(card, "deposit"), "payId", null, "bankCode", Call.str(store.bank, "code"),
                        "requestReasons", false);
            }
            for (JsonElement element : store.seed.getAsJsonArray("shetabCards")) {
                JsonObject shetab = element.getAsJsonObject();
                if (numberOrIban.equals(Call.str(shetab, "pan"))) {
                    return obj("name", Call.str(shetab, "name"), "iban", null, "deposit", null, "payId", null,
                            "bankCode", Call.str(shetab, "bankCode"), "requestReasons", true);
                }
            }
            throw ApiError.notFound("کارت یافت نشد");
        }
        JsonObject deposit = store.deposits.get(numberOrIban);
        if (deposit == null && numberOrIban.toUpperCase().startsWith("IR")) {
            deposit = store.depositByIban(numberOrIban);
            if (deposit == null) {
                for (JsonElement element : store.seed.getAsJsonArray("externalAccounts")) {
                    JsonObject account = element.getAsJsonObject();
                    if (numberOrIban.equalsIgnoreCase(Call.str(account, "iban"))) {
                        return obj("name", Call.str(account, "name"), "iban", Call.str(account, "iban"),
                                "deposit", null, "payId", null, "bankCode", Call.str(account, "bankCode"),
                                "requestReasons", true);
                    }
                }
            }
        }
        if (deposit == null || Call.bool(deposit, "closed")) {
            throw ApiError.notFound("سپرده یا شبا یافت نشد");
        }
        return obj("name", Store.customerName(store.customer(Call.str(deposit, "owner"))), "iban", Call.str(deposit, "iban"),
                "deposit", Call.str(deposit, "number"), "payId", null, "bankCode", Call.str(store.bank, "code"),
                "requestReasons", false);
    }

    private Object ownerOfCustomer(Call call) {
        JsonObject result = owner(call.param("deposit"));
        JsonObject deposit = store.deposits.get(Call.str(result, "deposit"));
        JsonObject customer = store.customer(Call.str(deposit == null ? new JsonObject() : deposit, "owner"));
        String owner = call.param("owner");
        if (customer == null || !(owner.equals(Call.str(customer, "nid")) || owner.equals(Call.str(customer, "cif")))) {
            throw ApiError.refused("سپرده به نام این مشتری نیست");
        }
        return result;
    }

    private Object ownerByMobile(Call call) {
        String mobile = Store.normalizePhone(call.query("mobile"));
        for (JsonObject customer : store.customers.values()) {
            if (mobile != null && mobile.equals(Call.str(customer, "mobile"))) {
                if (!Call.str(customer, "cif").equals(call.query("code"))) {
                    throw ApiError.refused("کد مشتری نادرست است");
                }
                List<JsonObject> deposits = store.depositsOf(Call.str(customer, "nid"));
                if (deposits.isEmpty()) {
                    break;
                }
                return owner(Call.str(deposits.get(0), "number"));
            }
        }
        throw ApiError.notFound("مشتری با این شماره همراه یافت نشد");
    }

    private Object owners(Call call) {
        String owner = call.query("owner");
        JsonArray result = new JsonArray();
        for (JsonObject deposit : store.depositsOf(call.user().nid)) {
            if (owner == null || owner.isEmpty() || owner.equals(Call.str(deposit, "owner"))) {
                result.add(owner(Call.str(deposit, "number")));
            }
        }
        return result;
    }

    /** The user's deposits, with (or without) one of the roles (permissions). */
    private Object filteredOwners(Call call) {
        List<String> roles = call.queries("roles");
        boolean withRoles = !"false".equals(call.query("withRoles"));
        JsonArray result = new JsonArray();
        for (JsonObject deposit : store.depositsOf(call.user().nid)) {
            boolean hasRole = roles.isEmpty();
            for (JsonElement permission : deposit.getAsJsonArray("permissions")) {
                hasRole |= roles.contains(permission.getAsString());
            }
            if (hasRole == withRoles) {
                result.add(owner(Call.str(deposit, "number")));
            }
        }
        return result;
    }

    /** Another customer's deposits, for someone who knows their id card number and birth date. */
    private Object customerDeposits(Call call) {
        JsonObject customer = store.customer(call.param("customer"));
        if (customer == null || !Call.str(customer, "idNumber").equals(call.query("idCardNumber"))
                || !digits(Call.str(customer, "birthDate")).equals(digits(call.query("birthDate")))) {
            throw ApiError.refused("اطلاعات مشتری مطابقت ندارد");
        }
        JsonArray deposits = new JsonArray();
        for (JsonObject deposit : store.depositsOf(Call.str(customer, "nid"))) {
            deposits.add(obj("number", Call.str(deposit, "number"), "status", "ACTIVE", "iban", Call.str(deposit, "iban")));
        }
        return obj("deposits", deposits);
    }

    /** A date's digits: the app sends a birth date without its slashes (13700115). */
    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("\\D", "");
    }

    // ----- One deposit -----

    private Object limits(Call call) {
        JsonObject deposit = pathDeposit(call);
        JsonObject limits = deposit.getAsJsonObject("limits");
        long internal = limits.get("internal").getAsLong() - store.spentToday(deposit, "internal");
        long external = limits.get("external").getAsLong() - store.spentToday(deposit, "external");
        return obj("internalLimit", obj("title", "سقف انتقال داخلی امروز", "remaining", String.valueOf(Math.max(0, internal))),
                "externalLimit", obj("title", "سقف انتقال به بانک‌های دیگر امروز", "remaining", String.valueOf(Math.max(0, external))));
    }

    /**
     * The deposit's rules for paying from it (its "rules" in the seed: limit, expiry, description),
     * each naming the deposit's signers: all of them must sign when the deposit needs as many
     * signatures as it has signers, else any of them may, as many as it needs.
     */
    private Object rules(Call call) {
        JsonObject deposit = pathDeposit(call);
        JsonArray names = new JsonArray();
        for (JsonElement signer : deposit.getAsJsonArray("signers")) {
            names.add(Call.str(signer.getAsJsonObject(), "name"));
        }
        int required = deposit.get("requiredSigns").getAsInt();
        boolean all = required >= names.size();
        JsonArray rules = new JsonArray();
        if (deposit.has("rules")) {
            for (JsonElement element : deposit.getAsJsonArray("rules")) {
                JsonObject rule = element.getAsJsonObject().deepCopy();
                rule.add("requiredSigners", all ? names : new JsonArray());
                rule.add("optionalSigners", all ? new JsonArray() : names);
                rule.addProperty("requiredSignCount", required);
                rules.add(rule);
            }
        }
        return rules;
    }

    /** The deposit's statement, newest first, in pages (limit, offset), optionally between two dates. */
    private Object statement(Call call) {
        JsonObject deposit = pathDeposit(call);
        int limit = call.queryInt("limit", 20);
        int offset = call.queryInt("offset", 0);
        // The app sends the range as yyyyMMdd000000; the statement's dates are yyyy/MM/dd.
        String from = day(call.query("from"));
        String to = day(call.query("to"));
        List<JsonObject> lines = new ArrayList<>();
        JsonArray transactions = deposit.getAsJsonArray("transactions");
        for (int i = transactions.size() - 1; i >= 0; i--) {
            JsonObject line = transactions.get(i).getAsJsonObject();
            String date = day(Call.str(line, "date"));
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                lines.add(line);
            }
        }
        List<JsonObject> page = lines.subList(Math.min(offset, lines.size()), Math.min(offset + limit, lines.size()));
        String balance = String.valueOf(Store.balance(deposit));
        return obj("iban", Call.str(deposit, "iban"), "name", Call.str(deposit, "title"), "balance", balance,
                "eBalance", balance, "aBalance", balance,
                "header", array(List.of(obj("key", "شماره سپرده", "value", Call.str(deposit, "number"), "type", "number"),
                        obj("key", "شعبه", "value", Call.str(deposit, "branchName"), "type", "text"))),
                "transactions", array(page), "currency", currency());
    }

    private static String day(String date) {
        if (date == null) {
            return null;
        }
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() > 8 ? digits.substring(0, 8) : digits;
    }

    static JsonObject currency() {
        return obj("code", "IRR", "unit", "ریال");
    }

    private Object ceremonies(Call call) {
        JsonObject deposit = pathDeposit(call);
        // The deposit's signers are its ceremonies' people, each with the role of signer.
        JsonArray persons = new JsonArray();
        for (JsonElement signer : deposit.getAsJsonArray("signers")) {
            JsonObject person = signer.getAsJsonObject().deepCopy();
            person.add("roles", array(List.of("signer")));
            persons.add(person);
        }
        return obj("ceremonies", new JsonArray(), "persons", persons,
                "requiredSigns", deposit.get("requiredSigns").getAsInt());
    }

    private Object balances(Call call) {
        JsonArray result = new JsonArray();
        for (String number : call.queries("deposits")) {
            // A loan's balance is what is left to repay.
            JsonObject loan = store.loans.get(number);
            long balance = loan != null && call.user().nid.equals(Call.str(loan, "owner"))
                    ? loanRemaining(loan) : Store.balance(store.ownDeposit(call.user(), number));
            // The account list keeps formattedBalance as the account's balance, which the loan screen reads as a number.
            result.add(obj("number", number, "balance", String.valueOf(balance),
                    "formattedBalance", String.valueOf(balance), "currency", currency()));
        }
        return result;
    }

    /** The user's deposits that have the permission the type names (e.g. CHEQUE), and the cheque book sizes. */
    private Object roles(Call call) {
        String type = call.query("type");
        JsonArray deposits = new JsonArray();
        for (JsonObject deposit : store.depositsOf(call.user().nid)) {
            JsonArray permissions = deposit.getAsJsonArray("permissions");
            boolean fits = type == null || type.isEmpty();
            for (JsonElement permission : permissions) {
                fits |= permission.getAsString().equalsIgnoreCase(type);
            }
            if (fits) {
                JsonObject owner = store.customer(Call.str(deposit, "owner"));
                deposits.add(obj("number", Call.str(deposit, "number"), "permissions", permissions,
                        "name", Call.str(deposit, "title"), "type", Call.str(deposit, "type"), "cif", Call.str(owner, "cif")));
            }
        }
        return obj("deposits", deposits, "sheetCount", List.of("10", "25", "50"));
    }

    private Object sendOtp(Call call) {
        JsonObject deposit = pathDeposit(call);
        store.sendOtp(call.user().mobile, "deposit:" + Call.str(deposit, "number"));
        return obj("expireTime", String.valueOf(Store.OTP_MILLIS / 1000));
    }

    // ----- Closing and opening -----

    private Object validateClose(Call call) {
        JsonObject deposit = store.ownDeposit(call.user(), Call.required(call.json(), "number"));
        if (!call.user().nid.equals(Call.str(deposit, "owner"))) {
            throw ApiError.forbidden("تنها صاحب سپرده می‌تواند آن را ببندد");
        }
        return obj("headers", array(List.of(obj("key", "شماره سپرده", "value", Call.str(deposit, "number")),
                        obj("key", "نوع", "value", Call.str(deposit, "title")))),
                "reasons", store.seed.getAsJsonArray("transferReasons"),
                "balance", String.valueOf(Store.balance(deposit)));
    }

    /** Moves what is left to the user's destination deposit (or pays it out) and closes the deposit. */
    private Object close(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        JsonObject deposit = store.ownDeposit(user, Call.required(body, "number", "deposit"));
        if (!user.nid.equals(Call.str(deposit, "owner"))) {
            throw ApiError.forbidden("تنها صاحب سپرده می‌تواند آن را ببندد");
        }
        // Without a destination deposit the balance is paid out to the owner.
        String destinationNumber = Call.str(body, "destination", "destinationDeposit");
        JsonObject destination = destinationNumber == null ? null : store.ownDeposit(user, destinationNumber);
        if (destination == deposit) {
            throw ApiError.badRequest("سپرده مقصد باید سپرده دیگری باشد");
        }
        if (body.has("otp")) {
            store.checkOtp(user.mobile, "deposit:" + Call.str(deposit, "number"), Call.str(body, "otp"));
        }
        long balance = Store.balance(deposit);
        String trackId = store.trackId();
        if (balance > 0) {
            store.debit(deposit, balance, "بستن سپرده", trackId);
            if (destination != null) store.credit(destination, balance, "انتقال مانده سپرده " + Call.str(deposit, "number"), trackId);
        }
        deposit.addProperty("closed", true);
        return obj("number", Call.str(deposit, "number"), "amount", String.valueOf(balance), "trackId", trackId,
                "destination", destinationNumber, "date", Store.now());
    }

    private JsonObject subType(JsonObject body, Store.User user) {
        String id = Call.required(body, "depositId");
        for (JsonElement type : store.seed.getAsJsonArray("depositTypes")) {
            for (JsonElement sub : type.getAsJsonObject().getAsJsonArray("subTypes")) {
                if (id.equals(Call.str(sub.getAsJsonObject(), "id"))) {
                    JsonObject result = sub.getAsJsonObject().deepCopy();
                    result.addProperty("parentType", Call.str(type.getAsJsonObject(), "type"));
                    result.addProperty("parentTitle", Call.str(type.getAsJsonObject(), "title"));
                    return result;
                }
            }
        }
        throw ApiError.notFound("نوع سپرده یافت نشد");
    }

    private Object validateOpen(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        JsonObject subType = subType(body, user);
        long amount = Call.amount(body, "amount");
        long minimum = Call.amount(subType, "minAmount");
        if (amount < minimum) {
            throw ApiError.refused("مبلغ کمتر از حداقل مبلغ افتتاح است");
        }
        String init = Call.str(body, "initAccount");
        canPay(user, init, amount, "حساب مبدأ واریز اولیه را انتخاب کنید", "موجودی حساب مبدأ کافی نیست");
        canPay(user, Call.str(body, "chargeAccount"), Call.amount(subType, "chargeAmount"),
                "حساب برداشت کارمزد را انتخاب کنید", "موجودی حساب برداشت کارمزد کافی نیست");
        return obj("description", "افتتاح " + Call.str(subType, "title"),
                "details", array(List.of(obj("key", "نوع سپرده", "value", Call.str(subType, "title")),
                        obj("key", "مبلغ اولیه", "value", String.valueOf(amount)),
                        obj("key", "حساب مبدأ", "value", init))));
    }

    /** Refuses an amount to pay (if any) with no account chosen for it, or one that cannot pay it. */
    private void canPay(Store.User user, String account, long amount, String noAccount, String tooLittle) {
        if (amount > 0) {
            if (account == null) {
                throw ApiError.badRequest(noAccount);
            }
            if (Store.balance(store.ownDeposit(user, account)) < amount) {
                throw ApiError.refused(tooLittle);
            }
        }
    }

    private Object open(Call call) {
        JsonObject body = call.json();
        Store.User user = call.user();
        validateOpen(call);
        JsonObject subType = subType(body, user);
        long amount = Call.amount(body, "amount");
        String number = String.format("01%08d", store.nextId());
        String iban = iban(Call.str(store.bank, "code"), number);
        JsonObject deposit = obj("number", number, "iban", iban, "owner", user.nid, "title", Call.str(subType, "title"),
                "type", Call.str(subType, "parentType"), "balance", 0, "color", "#00838F", "branchCode",
                Call.str(body, "branchId") == null ? "101" : Call.str(body, "branchId"), "branchName", "شعبه مرکزی",
                "signers", array(List.of(obj("nid", user.nid, "name", user.fullName()))), "requiredSigns", 1,
                "permissions", List.of("view", "read", "create", "sign", "execute", "cancel"),
                "limits", obj("internal", 2000000000L, "external", 1000000000L), "transactions", new JsonArray());
        store.deposits.put(number, deposit);
        if (amount > 0) {
            String trackId = store.trackId();
            store.debit(store.ownDeposit(user, Call.str(body, "initAccount")), amount, "افتتاح سپرده " + number, trackId);
            store.credit(deposit, amount, "واریز اولیه", trackId);
        }
        long fee = Call.amount(subType, "chargeAmount");
        if (fee > 0) {
            store.debit(store.ownDeposit(user, Call.str(body, "chargeAccount")), fee, "کارمزد افتتاح سپرده " + number, store.trackId());
        }
        return obj("cif", Call.str(user.customer, "cif"), "account", number, "chargeAmount", String.valueOf(amount),
                "firstName", Call.str(user.customer, "firstName"), "lastName", Call.str(user.customer, "lastName"),
                "createdDate", Store.now(), "subTypeLabel", Call.str(subType, "label"), "label", Call.str(subType, "parentTitle"));
    }

    /** An IBAN for a deposit number of this bank (ISO 13616 check digits). */
    static String iban(String bankCode, String number) {
        String bban = bankCode + "0".repeat(19 - number.length()) + number;
        java.math.BigInteger value = new java.math.BigInteger(bban + "1827" + "00");
        int check = 98 - value.mod(java.math.BigInteger.valueOf(97)).intValue();
        return String.format("IR%02d%s", check, bban);
    }

    // ----- Preferences -----

    private Object setPreferences(Call call) {
        Store.User user = call.user();
        for (JsonElement element : call.json().getAsJsonArray("deposits")) {
            JsonObject preference = element.getAsJsonObject();
            String number = Call.required(preference, "accountNo");
            store.ownDeposit(user, number);
            user.preferences.put(number, preference);
        }
        return done("ترجیحات ذخیره شد");
    }

    private Object setDefault(Call call) {
        Store.User user = call.user();
        String number = Call.required(call.json(), "defaultDeposit");
        // "0": no default deposit.
        if (!number.equals("0")) {
            store.ownDeposit(user, number);
        }
        user.defaultDeposit = number.equals("0") ? null : number;
        return done("سپرده پیش‌فرض ذخیره شد");
    }

    // ----- Loans and bills -----

    static long loanRemaining(JsonObject loan) {
        long remaining = 0;
        for (JsonElement element : loan.getAsJsonArray("instalments")) {
            JsonObject instalment = element.getAsJsonObject();
            remaining += instalment.get("amount").getAsLong() - instalment.get("paid").getAsLong();
        }
        return remaining;
    }

    private Object loan(Call call) {
        JsonObject loan = store.loans.get(call.param("number"));
        if (loan == null || !call.user().nid.equals(Call.str(loan, "owner"))) {
            throw ApiError.notFound("تسهیلات یافت نشد");
        }
        JsonArray details = new JsonArray();
        details.add(obj("key", "مبلغ تسهیلات", "value", Call.str(loan, "amount")));
        details.add(obj("key", "مانده بدهی", "value", String.valueOf(loanRemaining(loan))));
        for (JsonElement element : loan.getAsJsonArray("instalments")) {
            JsonObject instalment = element.getAsJsonObject();
            long due = instalment.get("amount").getAsLong() - instalment.get("paid").getAsLong();
            details.add(obj("key", "قسط " + Call.str(instalment, "number") + " (" + Call.str(instalment, "dueDate") + ")",
                    "value", due == 0 ? "پرداخت شده" : String.valueOf(due)));
        }
        return obj("number", Call.str(loan, "number"), "name", Call.str(loan, "name"),
                "amount", String.valueOf(loanRemaining(loan)), "details", details);
    }

    private Object bill(Call call) {
        JsonObject bill = findBill(store, Call.required(obj("billId", call.query("billId")), "billId"), call.query("payId"));
        return obj("amount", Call.str(bill, "amount"), "faType", Call.str(bill, "faType"), "isPaid", Call.bool(bill, "paid"));
    }

    static JsonObject findBill(Store store, String billId, String payId) {
        for (JsonObject bill : store.bills) {
            if (billId.equals(Call.str(bill, "billId")) && (payId == null || payId.equals(Call.str(bill, "payId")))) {
                return bill;
            }
        }
        throw ApiError.notFound("قبضی با این شناسه یافت نشد");
    }
}
