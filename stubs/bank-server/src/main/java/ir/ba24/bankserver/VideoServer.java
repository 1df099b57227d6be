// Stand-in for the video-call server the bank's tellers answer on. Its client is the video SDK's
// engine stand-in (stubs/vc-engine, whose engine.c describes the line protocol): TCP on a free
// loopback port, one tab-separated line per message. The video queue (ServiceHandler.conference)
// issues a login, password and conference; that user may log in and join the conference, where a
// teller waits. Chat goes both ways, the teller's presence is reported, and either side hangs up.
// BankServer starts it, puts its address in the configs (vtmVideoUrl) and has the teller's hooks.
package ir.ba24.bankserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

final class VideoServer {
    private static final Logger LOG = Logger.getLogger("video-server");
    static final String DOMAIN = "vc.bank";
    static final String TELLER = "teller@" + DOMAIN;
    static final String TELLER_NAME = "کارشناس بانک";
    private static final String TITLE = "تماس تصویری با بانک";
    // Presence numbers as the SDK reads them (PeerStatus).
    private static final int ONLINE = 1;
    private static final int BUSY = 2;

    private record Credentials(String password, String conference) {
    }

    private final Map<String, Credentials> accounts = new ConcurrentHashMap<>();
    private final List<String> tellerHeard = new ArrayList<>();
    private final ServerSocket socket;
    private final List<Client> clients = new ArrayList<>();
    /** The customer last logged in: the one the teller serves. */
    private Client customer;
    private volatile String lastIssued;

    VideoServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "video-server");
        accept.setDaemon(true);
        accept.start();
    }

    String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            clients.forEach(Client::close);
        }
    }

    /** The queue gave these credentials for the conference. */
    void issue(String user, String password, String conference) {
        accounts.put(user, new Credentials(password, conference));
        lastIssued = user;
    }

    /** The login, password and conference the queue issued last, or null. */
    synchronized String[] lastAccount() {
        Credentials account = lastIssued == null ? null : accounts.get(lastIssued);
        return account == null ? null : new String[]{lastIssued, account.password, account.conference};
    }

    // ----- The teller's side -----

    synchronized boolean tellerSays(String text) {
        if (customer == null || customer.user == null) {
            return false;
        }
        customer.send("CHAT", TELLER, customer.user + "@" + DOMAIN, escape(text));
        return true;
    }

    synchronized boolean tellerHangsUp() {
        return customer != null && customer.end();
    }

    synchronized boolean tellerCalls() {
        if (customer == null || customer.user == null || customer.inCall) {
            return false;
        }
        customer.invited = true;
        customer.send("INVITE", TELLER, TELLER_NAME, TITLE);
        return true;
    }

    synchronized boolean ringing() {
        return customer != null && customer.invited;
    }

    synchronized List<String> tellerHeard() {
        return new ArrayList<>(tellerHeard);
    }

    synchronized boolean inCall() {
        return customer != null && customer.inCall;
    }

    // ----- Connections -----

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Client client = new Client(socket.accept());
                synchronized (this) {
                    clients.add(client);
                }
                Thread thread = new Thread(client::serve, "video-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Client {
        private final Socket connection;
        private final PrintWriter out;
        String user;
        boolean inCall;
        boolean invited;

        Client(Socket connection) throws IOException {
            this.connection = connection;
            out = new PrintWriter(connection.getOutputStream(), true, StandardCharsets.UTF_8);
        }

        void send(Object... fields) {
            out.print(String.join("\t", Arrays.stream(fields).map(String::valueOf).toList()) + "\n");
            out.flush();
        }

        void close() {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }

        void serve() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    synchronized (VideoServer.this) {
                        handle(line.split("\t", 3));
                    }
                }
            } catch (IOException e) {
                LOG.fine("video client gone: " + e);
            }
            synchronized (VideoServer.this) {
                inCall = false;
                clients.remove(this);
            }
        }

        private void handle(String[] f) {
            String arg = f.length > 1 ? f[1] : "";
            Credentials account = user == null ? null : accounts.get(user);
            switch (f[0]) {
                case "LOGIN" -> {
                    Credentials given = accounts.get(arg);
                    if (given == null || f.length < 3 || !given.password.equals(f[2])) {
                        send("LOGIN", 3, "", ""); // ACCESS_DENIED
                        return;
                    }
                    user = arg;
                    customer = this;
                    send("LOGIN", 0, user + "@" + DOMAIN, user);
                    send("STATUS", TELLER, ONLINE, TELLER_NAME);
                }
                case "LOGOUT" -> {
                    end();
                    user = null;
                    send("LOGOUT");
                }
                case "JOIN" -> {
                    if (account == null || inCall || !account.conference.equals(arg)) {
                        send("JOINFAIL", 1); // CONFERENCE_NOT_FOUND
                        return;
                    }
                    join(account);
                }
                case "CALL" -> {
                    if (account == null || inCall || !TELLER.equals(arg)) {
                        send("REJECTED", arg, 3); // PARTISIPANT_NOT_AVAILABLE_NOW
                        return;
                    }
                    send("ACCEPTED", TELLER);
                    join(account);
                }
                case "ACCEPT" -> {
                    if (account != null && invited) {
                        join(account);
                    }
                }
                case "REJECT" -> invited = false;
                case "HANGUP" -> end();
                case "CHAT" -> {
                    if (account != null && f.length > 2 && (TELLER.equals(arg) || account.conference.equals(arg))) {
                        tellerHeard.add(unescape(f[2]));
                    }
                }
                default -> LOG.info("video server: unknown message " + f[0]);
            }
        }

        private void join(Credentials account) {
            invited = false;
            inCall = true;
            send("JOINED", account.conference, TELLER, TITLE);
            send("STATUS", TELLER, BUSY, TELLER_NAME);
        }

        boolean end() {
            if (!inCall) {
                return false;
            }
            inCall = false;
            send("ENDED");
            send("STATUS", TELLER, ONLINE, TELLER_NAME);
            return true;
        }
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\n", "\\n");
    }

    private static String unescape(String text) {
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i) == 'n' ? '\n' : text.charAt(i);
            }
            plain.append(c);
        }
        return plain.toString();
    }
}
