package stub.eplay;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the community's message server and file server, which can't be had: both listen on 127.0.0.1
 * (ephemeral ports) and speak the client's framing. Message server: frames {int length, int cmd, int seq,
 * payload}; the login (cmd 1000) comes RSA-encrypted with the client's login key and is answered with a fresh RC4
 * session key (RSA-OAEP with the key's public half); every later payload is RC4 with that key. File server:
 * frames {int length, int jsonLength, JSON header, bytes}. Users, posts, replies, likes, friends, ranks, saved
 * data and files live in memory and every answer is computed from them.
 */
public class CommunityServer implements Closeable {
    /** Public half of the client's login key (AppConfigHolder). */
    static final String LOGIN_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAutyl0U46VQRBZkD3usU+u303e/hZeh6P0gfZVSl7mW79Kf6b4kCFwiH9"
            + "v5Lpwo0tYBMElHUzEaev9rindNy6eZJ8xZcMGIMnRCvTqdizFO/W8J0LlO+2DraksIqiFyrwXZYC/GXnb+05vCe9Qtt9/7hRUOGD"
            + "czqfaOsTGO144Ob4gTh1npN5d4C1wW6+WUR06wFVpYKT74imcgTwra8WfEwyJmQLvUtNYJ0HSq+3L4aABUtwfppA7Okkumb9J+OC"
            + "uVajyncmLrhZcbPlaxVedS85AJht9+KMcK0tZaM/5BhGXiCrvesj6kXDAD1l/LGfpLFUelSBHjkw/fH357q1eQIDAQAB";
    private static final int PAGE = 10;

    private final ServerSocket messageSocket;
    private final ServerSocket fileSocket;
    private final PublicKey loginKey;
    private final SecureRandom random = new SecureRandom();
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();

    // state, guarded by this
    private final Map<String, User> usersByAccount = new HashMap<String, User>();
    private final Map<Integer, User> usersById = new LinkedHashMap<Integer, User>();
    private final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
    private final Map<Long, Reply> replies = new LinkedHashMap<Long, Reply>();
    /** "uid/contentId" of each like, with its time. */
    private final Map<String, Long> likes = new LinkedHashMap<String, Long>();
    private final Map<String, Map<Integer, Integer>> ranks = new HashMap<String, Map<Integer, Integer>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<Integer, Game> games = new HashMap<Integer, Game>();
    /** Reports of content (997) and users (507): reporter uid, type, id. */
    private final List<long[]> reports = new ArrayList<long[]>();
    private int nextUid = 10001;
    private long nextPostId = 1;

    static class User {
        int uid;
        String account;
        String name;
        int sex;
        String photo = "";
        int photoHash;
        String email = "";
        String phone = "";
        int gameId;
        long lastLogin;
        String saved;
        final Set<Integer> friends = new HashSet<Integer>();
        final Set<Integer> requestsFrom = new HashSet<Integer>();
        final Set<Integer> blocked = new HashSet<Integer>();
        final List<JSONObject> notices = new ArrayList<JSONObject>();
    }

    static class Post {
        long id;
        boolean global;
        int type;
        int author;
        String text;
        JSONArray pics;
        long time;
        long replyTime;
        int likes;
        int checks;
        int gameId;
        boolean refined;
        boolean top;
        int floors;
        final List<Long> replies = new ArrayList<Long>();
    }

    /** A game of the catalogue: its name, its icon (a file of the file server) and its store link. */
    static class Game {
        int id;
        String name;
        String icon;
        String url;
        String description;
    }

    static class Reply {
        long id;
        long postId;
        int author;
        String text;
        JSONArray pics;
        long time;
        int likes;
        int gameId;
    }

    /** Board types: local board (47) and cross-game board (506). */
    private static final String[][] LOCAL_TYPES = {{"0", "All"}, {"1", "Talk"}, {"2", "Guides"}, {"3", "Screenshots"}};
    private static final String[][] GLOBAL_TYPES = {{"0", "All"}, {"1", "Games"}, {"2", "Chat"}};
    /** Community ranks (45): level, name, experience needed. */
    private static final Object[][] COMMUNITY_RANKS = {{0, "Newcomer", 0}, {1, "Regular", 100}, {2, "Veteran", 500},
            {3, "Elder", 2000}};

    public CommunityServer() throws Exception {
        loginKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(LOGIN_PUBLIC_KEY)));
        InetAddress local = InetAddress.getByName("127.0.0.1");
        messageSocket = new ServerSocket(0, 50, local);
        fileSocket = new ServerSocket(0, 50, local);
        accept(messageSocket, false);
        accept(fileSocket, true);
        addGame(1, "Launcher", "market://details?id=com.calranor.jdc.moviecomposer", "The game this launcher stands for",
                0xFF3F51B5);
        addGame(2, "Second Game", "market://details?id=com.calranor.jdc.secondgame", "Another game of the community",
                0xFF009688);
    }

    /** Puts a game in the catalogue, with a plain icon of one colour kept on the file server. */
    public synchronized void addGame(int id, String name, String url, String description, int iconColor) {
        Game game = new Game();
        game.id = id;
        game.name = name;
        game.url = url;
        game.description = description;
        game.icon = "game-icon-" + id;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48,
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, iconColor);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(game.icon, out.toByteArray());
        games.put(id, game);
    }

    /** Marks a post refined (shown in the refined list), as a moderator does. */
    public synchronized void setRefined(long postId, boolean refined) {
        posts.get(postId).refined = refined;
    }

    /** Pins a post on top of its board, as a moderator does. */
    public synchronized void setTop(long postId, boolean top) {
        posts.get(postId).top = top;
    }

    /**
     * A post that a player made from a game (another player, or this one in an earlier session), as their client
     * sends it: on the cross-game board when global, each picture (PNG bytes) kept on the file server. Its id.
     */
    public synchronized long post(String account, int gameId, boolean global, int type, String text,
            byte[]... pictures) throws IOException, JSONException {
        JSONArray pics = new JSONArray();
        for (byte[] picture : pictures) {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(picture));
            String fileId = "picture-" + files.size();
            files.put(fileId, picture);
            pics.put(new JSONObject().put("URL", fileId).put("Width", image.getWidth())
                    .put("Height", image.getHeight()));
        }
        JSONObject q = new JSONObject().put("Type", type).put("Content", text).put("Pic", pics);
        return newPost(user(account, gameId), global, q, gameId).id;
    }

    /** A player's reply to a post, as their client sends it. Its id. */
    public synchronized long reply(String account, long postId, String text) throws JSONException {
        Post post = posts.get(postId);
        return newReply(user(account, post.gameId), post, new JSONObject().put("Content", text), post.gameId).id;
    }

    /** A player's like of a post or reply, as their client sends it. */
    public synchronized void like(String account, long id) {
        like(user(account, 1), id);
    }

    /** A player's friend request to another, as their client sends it. */
    public synchronized void requestFriend(String from, String to) throws JSONException {
        requestFriend(user(from, 1), user(to, 1));
    }

    /** The texts of a post's replies, oldest first. */
    public synchronized List<String> replies(long postId) {
        List<String> texts = new ArrayList<String>();
        for (long id : posts.get(postId).replies) {
            texts.add(replies.get(id).text);
        }
        return texts;
    }

    /** The reports received so far: {reporter uid, type, reported id} each. */
    public synchronized List<long[]> reports() {
        return new ArrayList<long[]>(reports);
    }

    /** Whether a post or reply is still kept (not deleted). */
    public synchronized boolean hasContent(long id) {
        return (id >>> 32) == 0 ? posts.containsKey(id) : replies.containsKey(id);
    }

    public int getMessagePort() {
        return messageSocket.getLocalPort();
    }

    public int getFilePort() {
        return fileSocket.getLocalPort();
    }

    public String getHost() {
        return "127.0.0.1";
    }

    /** Ends every client's connection to the message server, as a server restart does. */
    public void dropConnections() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    @Override
    public void close() throws IOException {
        messageSocket.close();
        fileSocket.close();
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void accept(final ServerSocket server, final boolean file) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread handler = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (file) {
                                    serveFiles(socket);
                                } else {
                                    new Connection(socket).run();
                                }
                            }
                        }, "eplay-stub-conn");
                        handler.setDaemon(true);
                        handler.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, file ? "eplay-stub-files" : "eplay-stub-messages");
        thread.setDaemon(true);
        thread.start();
    }

    // ---------------------------------------------------------------- message server

    /** One client of the message server. */
    class Connection implements Runnable {
        final Socket socket;
        DataOutputStream out;
        String sessionKey;
        User user;
        int gameId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            connections.add(this);
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    int length = in.readInt();
                    int cmd = in.readInt();
                    int seq = in.readInt();
                    byte[] payload = new byte[length - 12];
                    in.readFully(payload);
                    if (cmd == 1000) {
                        login(seq, payload);
                        continue;
                    }
                    if (sessionKey == null) {
                        break;
                    }
                    JSONObject request = new JSONObject(new String(rc4(payload), StandardCharsets.UTF_8));
                    synchronized (CommunityServer.this) {
                        handle(this, cmd, seq, request);
                    }
                }
            } catch (IOException | JSONException | RuntimeException e) {
                // the client went away or sent what can't be read: drop it
            } finally {
                connections.remove(this);
                close();
            }
        }

        private void login(int seq, byte[] payload) throws IOException, JSONException {
            JSONObject request;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, loginKey);
                request = new JSONObject(new String(cipher.doFinal(payload), StandardCharsets.UTF_8));
            } catch (Exception e) {
                sendPlain(999, seq, error(1000, 4).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!request.has("Account") || request.getInt("Salt") != seq) {
                sendPlain(999, seq, error(1000, 4).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
            }
            JSONObject answer = new JSONObject().put("KeyLen", key.length()).put("SessionKey", key.toString());
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, loginKey);
                sendPlain(1000, seq, cipher.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            gameId = request.optInt("GameID");
            pendingAccount = request.getString("Account");
            sessionKey = key.toString();
        }

        String pendingAccount;

        byte[] rc4(byte[] data) {
            try {
                Cipher cipher = Cipher.getInstance("RC4");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey.getBytes(StandardCharsets.UTF_8), "RC4"));
                return cipher.doFinal(data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        synchronized void sendPlain(int cmd, int seq, byte[] payload) throws IOException {
            out.writeInt(12 + payload.length);
            out.writeInt(cmd);
            out.writeInt(seq);
            out.write(payload);
            out.flush();
        }

        void send(int cmd, int seq, JSONObject body) {
            try {
                sendPlain(cmd, seq, rc4(body.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (IOException e) {
                close();
            }
        }
    }

    private static JSONObject error(int msgId, int errorId) throws JSONException {
        return new JSONObject().put("MsgID", msgId).put("ErrorID", errorId);
    }

    private void push(int uid, int cmd, JSONObject body) {
        for (Connection connection : connections) {
            if (connection.user != null && connection.user.uid == uid) {
                connection.send(cmd, 0, body);
            }
        }
    }

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Answers one request of a logged-in connection (or the account request that ends the login). */
    void handle(Connection c, int cmd, int seq, JSONObject q) throws JSONException {
        if (cmd == 10) {
            c.send(10, seq, account(c));
            for (int uid : c.user.requestsFrom) {
                User from = usersById.get(uid);
                c.send(22, 0, new JSONObject().put("FromUID", from.uid).put("FromName", from.name)
                        .put("FromPhoto", from.photo));
            }
            if (!c.user.notices.isEmpty()) {
                c.send(101, 0, new JSONObject().put("Type", 0).put("DynamicInfoNum", c.user.notices.size()));
            }
            return;
        }
        User me = c.user;
        if (me == null) {
            c.send(999, seq, error(cmd, 5));
            return;
        }
        JSONObject r = new JSONObject();
        switch (cmd) {
        case 11:
            r.put("Ret", editProfile(me, q));
            break;
        case 12:
        case 501: {
            Post post = newPost(me, cmd == 501, q, c.gameId);
            r.put("Ret", 0).put("ThemeID", post.id);
            if (cmd == 501) {
                gameKeys(r, post.gameId);
            }
            break;
        }
        case 13: {
            JSONArray top = new JSONArray();
            int refined = 0;
            for (Post post : posts.values()) {
                if (!post.global && post.top && q.optInt("Index") == 0) {
                    top.put(json(post));
                }
                refined += !post.global && post.refined ? 1 : 0;
            }
            r.put("Theme", postPage(false, q.optInt("Type"), q.optInt("Index"), false))
                    .put("TopTheme", top).put("RefinedCount", refined);
            break;
        }
        case 33:
            r.put("Theme", postPage(false, 0, q.optInt("Page"), true));
            break;
        case 503:
            r.put("Theme", postPage(true, q.optInt("Type"), q.optInt("Page"), false));
            break;
        case 14:
        case 502: {
            Post post = posts.get(q.getLong("ID"));
            if (post == null) {
                c.send(999, seq, error(cmd, 40));
                return;
            }
            Reply reply = newReply(me, post, q, c.gameId);
            r.put("Ret", 0).put("ID", reply.id);
            if (cmd == 502) {
                gameKeys(r, reply.gameId);
            }
            break;
        }
        case 15:
        case 504: {
            Post post = posts.get(q.getLong("ID"));
            if (post == null) {
                c.send(999, seq, error(cmd, 40));
                return;
            }
            post.checks++;
            JSONArray list = new JSONArray();
            int page = q.optInt("Page");
            for (int i = page * PAGE; i < post.replies.size() && i < (page + 1) * PAGE; i++) {
                list.put(json(replies.get(post.replies.get(i))));
            }
            r.put("ThemeDetail", json(post)).put("Reply", list);
            break;
        }
        case 16:
        case 17:
        case 505:
        case 509: {
            long id = q.getLong("ID");
            int refused = like(me, id);
            if (refused != 0) {
                c.send(999, seq, error(cmd, refused));
                return;
            }
            r.put("Ret", 0).put("ID", id);
            break;
        }
        case 18:
        case 519: {
            User user = usersById.get(q.optInt("CheckUID"));
            if (user == null) {
                r.put("Ret", 20);
            } else {
                userKeys(r.put("Ret", 0), user);
            }
            break;
        }
        case 19: {
            int uid = q.optInt("CheckUID");
            int index = q.optInt("Index");
            List<JSONObject> talk = new ArrayList<JSONObject>();
            for (Post post : posts.values()) {
                if (post.author == uid && !post.global) {
                    talk.add(json(post));
                }
            }
            for (Reply reply : replies.values()) {
                if (reply.author == uid && !posts.get(reply.postId).global) {
                    talk.add(json(reply));
                }
            }
            Collections.sort(talk, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("Time"), a.optLong("Time"));
                }
            });
            JSONArray page = new JSONArray();
            for (int i = index * PAGE; i < talk.size() && i < (index + 1) * PAGE; i++) {
                page.put(talk.get(i));
            }
            r.put("Index", index).put("Talk", page);
            break;
        }
        case 20: {
            int uid = q.optInt("CheckUID");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Long> like : likes.entrySet()) {
                String[] parts = like.getKey().split("/");
                long id = Long.parseLong(parts[1]);
                int author = (id >>> 32) == 0 ? (posts.containsKey(id) ? posts.get(id).author : 0)
                        : (replies.containsKey(id) ? replies.get(id).author : 0);
                User liker = usersById.get(Integer.parseInt(parts[0]));
                if (author == uid && liker != null) {
                    list.put(new JSONObject().put("UID", liker.uid).put("Name", liker.name).put("LikeTime", like.getValue())
                            .put("UserPhoto", liker.photo));
                }
            }
            r.put("Like", list);
            break;
        }
        case 21: {
            User to = usersById.get(q.optInt("ToUID"));
            if (to == null || to == me || to.blocked.contains(me.uid)) {
                c.send(999, seq, error(cmd, to == null ? 20 : 50));
                return;
            }
            requestFriend(me, to);
            r.put("Ret", 0).put("ToUID", to.uid);
            break;
        }
        case 23: {
            User from = usersById.get(q.optInt("ToUID"));
            if (from == null || !me.requestsFrom.remove(from.uid)) {
                c.send(999, seq, error(cmd, 50));
                return;
            }
            me.friends.add(from.uid);
            from.friends.add(me.uid);
            push(from.uid, 24, new JSONObject().put("FromUID", me.uid).put("FromName", me.name)
                    .put("FromPhoto", me.photo));
            r.put("Ret", 0).put("ToUID", from.uid);
            break;
        }
        case 25:
        case 26:
            me.requestsFrom.remove(q.optInt("ToUID"));
            if (cmd == 26) {
                me.blocked.add(q.optInt("ToUID"));
            }
            return;
        case 29: {
            JSONArray list = new JSONArray();
            for (User user : usersById.values()) {
                if (user != me && !me.friends.contains(user.uid) && list.length() < PAGE) {
                    list.put(new JSONObject().put("UID", user.uid).put("Name", user.name).put("UserPhoto", user.photo));
                }
            }
            r.put("RecommendFriend", list);
            break;
        }
        case 30: {
            User owner = usersById.get(q.optInt("CheckUID"));
            JSONArray list = new JSONArray();
            for (int uid : owner == null ? Collections.<Integer>emptySet() : owner.friends) {
                User friend = usersById.get(uid);
                list.put(new JSONObject().put("UID", friend.uid).put("Name", friend.name)
                        .put("UserPhoto", friend.photo).put("Account", friend.account));
            }
            r.put("Friend", list);
            break;
        }
        case 31: {
            User found = null;
            for (User user : usersById.values()) {
                if (user.name.equals(q.optString("Name"))) {
                    found = user;
                }
            }
            if (found == null) {
                c.send(999, seq, error(cmd, 20));
                return;
            }
            r.put("Ret", 0).put("UID", found.uid).put("Name", found.name).put("UserPhoto", found.photo);
            break;
        }
        case 32: {
            JSONArray to = q.optJSONArray("ToUIDSet");
            for (int i = 0; to != null && i < to.length(); i++) {
                User user = usersById.get(to.optInt(i));
                if (user != null && user != me) {
                    requestFriend(me, user);
                }
            }
            return;
        }
        case 34: {
            int refined = 0;
            for (Post post : posts.values()) {
                refined += !post.global && post.refined ? 1 : 0;
            }
            r.put("BtqThemeCount", refined);
            break;
        }
        case 40:
        case 508: {
            int type = q.optInt("ThemeType");
            int count = 0;
            for (Post post : posts.values()) {
                if (post.global == (cmd == 508) && (type == 0 || post.type == type)) {
                    count++;
                }
            }
            r.put("ThemeType", type).put("ThemeCount", count);
            break;
        }
        case 41: {
            JSONArray a = new JSONArray();
            JSONArray b = new JSONArray();
            List<Post> local = new ArrayList<Post>();
            for (Post post : posts.values()) {
                if (!post.global) {
                    local.add(post);
                }
            }
            Collections.sort(local, new Comparator<Post>() {
                @Override
                public int compare(Post x, Post y) {
                    return Integer.compare(y.likes + y.replies.size(), x.likes + x.replies.size());
                }
            });
            for (int i = 0; i < local.size() && i < 6; i++) {
                (i < 3 ? a : b).put(json(local.get(i)).put("Index", i));
            }
            r.put("Ret", 0).put("UpdateTime", now()).put("AZone", a).put("BZone", b);
            break;
        }
        case 42:
            r.put("ID", "errors-" + q.optInt("Region"));
            break;
        case 45: {
            JSONArray list = new JSONArray();
            for (Object[] rank : COMMUNITY_RANKS) {
                list.put(new JSONObject().put("Level", rank[0]).put("Name", rank[1]).put("MinExp", rank[2])
                        .put("Description", rank[1] + " from " + rank[2] + " experience"));
            }
            r.put("RankInfo", list);
            break;
        }
        case 47:
        case 506: {
            JSONArray list = new JSONArray();
            for (String[] type : cmd == 47 ? LOCAL_TYPES : GLOBAL_TYPES) {
                list.put(new JSONObject().put("ID", type[0]).put("Name", type[1]).put("Icon", ""));
            }
            r.put("ThemeTypeInfo", list);
            break;
        }
        case 48:
            r.put("WdURLEnableAndroid", 0);
            break;
        case 93:
        case 94: {
            List<Map.Entry<Integer, Integer>> board = board(q);
            int begin = cmd == 93 ? Math.max(1, q.optInt("BeginRank", 1)) : 1;
            JSONArray list = new JSONArray();
            for (int i = begin - 1; i < board.size() && list.length() < q.optInt("RankLength", PAGE); i++) {
                User user = usersById.get(board.get(i).getKey());
                list.put(new JSONObject().put("Rank", i + 1).put("UID", user.uid).put("Name", user.name)
                        .put("Score", board.get(i).getValue()));
            }
            r.put("RankID", q.optInt("RankID")).put("ZoneID", q.optInt("ZoneID")).put("Rank", list);
            if (cmd == 94) {
                int mine = 0;
                for (int i = 0; i < board.size(); i++) {
                    if (board.get(i).getKey() == me.uid) {
                        mine = i + 1;
                        r.put("Score", board.get(i).getValue());
                    }
                }
                r.put("MyRank", mine);
            }
            break;
        }
        case 95: {
            String key = q.optInt("RankID") + "/" + q.optInt("ZoneID");
            if (!ranks.containsKey(key)) {
                ranks.put(key, new HashMap<Integer, Integer>());
            }
            ranks.get(key).put(me.uid, q.optInt("Score"));
            r.put("Ret", 0).put("RankID", q.optInt("RankID")).put("ZoneID", q.optInt("ZoneID"))
                    .put("Score", q.optInt("Score"));
            break;
        }
        case 97:
            me.saved = q.optString("Info", null);
            r.put("Ret", 0);
            break;
        case 98:
            r.put("Ret", me.saved == null ? 1 : 0).put("Info", me.saved == null ? "" : me.saved);
            break;
        case 99: {
            JSONArray list = new JSONArray();
            for (JSONObject notice : me.notices) {
                list.put(notice);
            }
            me.notices.clear();
            r.put("Type", q.optInt("Type")).put("ReplyDynamicInfo", list);
            break;
        }
        case 101:
            r.put("Type", q.optInt("Type")).put("DynamicInfoNum", me.notices.size());
            break;
        case 43: {
            long id = q.getLong("ID");
            boolean isPost = (id >>> 32) == 0;
            Post post = posts.get(isPost ? id : id >>> 32);
            Reply reply = replies.get(id);
            if (post == null || (!isPost && reply == null)) {
                c.send(999, seq, error(cmd, 40));
                return;
            }
            if ((isPost ? post.author : reply.author) != me.uid) {
                r.put("Ret", 1).put("ID", id);
                break;
            }
            if (isPost) {
                posts.remove(id);
                replies.keySet().removeAll(post.replies);
            } else {
                replies.remove(id);
                post.replies.remove(id);
            }
            r.put("Ret", 0).put("ID", id);
            break;
        }
        case 71: {
            JSONArray list = new JSONArray();
            for (Game game : games.values()) {
                if (game.id != c.gameId) {
                    list.put(new JSONObject().put("Index", game.id).put("Name", game.name).put("Icon", game.icon)
                            .put("Description", game.description).put("Download", game.url));
                }
            }
            r.put("Ret", 0).put("UpdateTime", now()).put("CrossPromotion", list);
            break;
        }
        case 507:
        case 997:
            reports.add(new long[] {me.uid, q.optInt(cmd == 997 ? "nType" : "Type"),
                    q.optLong(cmd == 997 ? "llID" : "ID")});
            return;
        default:
            // 49, 996 and unknown commands are taken without an answer
            return;
        }
        c.send(cmd, seq, r);
    }

    private JSONObject account(Connection c) throws JSONException {
        User user = user(c.pendingAccount, c.gameId);
        long last = user.lastLogin;
        user.lastLogin = now();
        c.user = user;
        JSONObject r = userKeys(new JSONObject(), user);
        r.put("LastLoginTime", last).put("BlockTime", 0).put("Email", user.email).put("PhoneNumber", user.phone)
                .put("PhotoHashInt", user.photoHash);
        return r;
    }

    /** The account's user, new at its first use. */
    private User user(String account, int gameId) {
        User user = usersByAccount.get(account);
        if (user == null) {
            user = new User();
            user.uid = nextUid++;
            user.account = account;
            user.name = account;
            user.gameId = gameId;
            usersByAccount.put(account, user);
            usersById.put(user.uid, user);
        }
        return user;
    }

    private void requestFriend(User me, User to) throws JSONException {
        to.requestsFrom.add(me.uid);
        push(to.uid, 22, new JSONObject().put("FromUID", me.uid).put("FromName", me.name).put("FromPhoto", me.photo));
    }

    /** Likes a post or reply once: 0, or the error id (40 no such content, 41 liked before). */
    private int like(User me, long id) {
        Object liked = (id >>> 32) == 0 ? posts.get(id) : replies.get(id);
        if (liked == null || likes.containsKey(me.uid + "/" + id)) {
            return liked == null ? 40 : 41;
        }
        likes.put(me.uid + "/" + id, now());
        if (liked instanceof Post) {
            ((Post) liked).likes++;
        } else {
            ((Reply) liked).likes++;
        }
        return 0;
    }

    private int editProfile(User me, JSONObject q) {
        String name = q.optString("Name", null);
        if (name != null) {
            if (name.trim().isEmpty() || name.length() > 16) {
                return 32;
            }
            for (User user : usersById.values()) {
                if (user != me && user.name.equals(name)) {
                    return 31;
                }
            }
            me.name = name;
        }
        if (q.has("UserPhoto")) {
            me.photo = q.optString("UserPhoto");
            me.photoHash = q.optInt("PhotoHashInt", me.photoHash);
        }
        if (q.has("Sex")) {
            me.sex = q.optInt("Sex");
        }
        me.email = q.optString("Email", me.email);
        me.phone = q.optString("PhoneNumber", me.phone);
        return 0;
    }

    private int experience(User user) {
        int exp = 0;
        for (Post post : posts.values()) {
            exp += post.author == user.uid ? 10 + post.likes : 0;
        }
        for (Reply reply : replies.values()) {
            exp += reply.author == user.uid ? 2 + reply.likes : 0;
        }
        return exp;
    }

    private JSONObject userKeys(JSONObject r, User user) throws JSONException {
        int talks = 0;
        int liked = 0;
        for (Post post : posts.values()) {
            talks += post.author == user.uid ? 1 : 0;
            liked += post.author == user.uid ? post.likes : 0;
        }
        for (Reply reply : replies.values()) {
            talks += reply.author == user.uid ? 1 : 0;
            liked += reply.author == user.uid ? reply.likes : 0;
        }
        int exp = experience(user);
        int level = 0;
        for (Object[] rank : COMMUNITY_RANKS) {
            if (exp >= (Integer) rank[2]) {
                level = (Integer) rank[0];
            }
        }
        return r.put("UID", user.uid).put("Name", user.name).put("Sex", user.sex).put("UserPhoto", user.photo)
                .put("LikeCount", liked).put("TalkCount", talks).put("ExpVal", exp).put("RankLevel", level)
                .put("RankName", COMMUNITY_RANKS[level][1]);
    }

    private void gameKeys(JSONObject r, int gameId) throws JSONException {
        Game game = games.get(gameId);
        r.put("FromGameID", gameId).put("FromGameName", game != null ? game.name : "Game " + gameId)
                .put("FromGameIcon", game != null ? game.icon : "").put("FromGameURL", game != null ? game.url : "");
    }

    private Post newPost(User me, boolean global, JSONObject q, int gameId) throws JSONException {
        Post post = new Post();
        post.id = nextPostId++;
        post.global = global;
        post.type = q.optInt("Type");
        post.author = me.uid;
        post.text = q.optString("Content");
        post.pics = q.optJSONArray("Pic") != null ? q.optJSONArray("Pic") : new JSONArray();
        post.time = now();
        post.replyTime = post.time;
        post.gameId = gameId;
        posts.put(post.id, post);
        return post;
    }

    private Reply newReply(User me, Post post, JSONObject q, int gameId) throws JSONException {
        Reply reply = new Reply();
        reply.id = (post.id << 32) | ++post.floors;
        reply.postId = post.id;
        reply.author = me.uid;
        reply.text = q.optString("Content");
        reply.pics = q.optJSONArray("Pic") != null ? q.optJSONArray("Pic") : new JSONArray();
        reply.time = now();
        reply.gameId = gameId;
        replies.put(reply.id, reply);
        post.replies.add(reply.id);
        post.replyTime = reply.time;
        User author = usersById.get(post.author);
        if (author != me && !post.global) {
            author.notices.add(new JSONObject().put("ToID", post.id).put("ToContent", post.text)
                    .put("ToPic", post.pics).put("FromID", reply.id).put("FromName", me.name)
                    .put("FromContent", reply.text).put("FromPic", reply.pics)
                    .put("FromFloor", post.floors));
            push(author.uid, 101, new JSONObject().put("Type", 0).put("DynamicInfoNum", author.notices.size()));
        }
        return reply;
    }

    private JSONArray postPage(boolean global, int type, int page, boolean refinedOnly) throws JSONException {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            if (post.global == global && (type == 0 || post.type == type) && !post.top
                    && (!refinedOnly || post.refined)) {
                list.add(post);
            }
        }
        Collections.sort(list, new Comparator<Post>() {
            @Override
            public int compare(Post x, Post y) {
                return x.replyTime != y.replyTime ? Long.compare(y.replyTime, x.replyTime) : Long.compare(y.id, x.id);
            }
        });
        JSONArray result = new JSONArray();
        for (int i = page * PAGE; i < list.size() && i < (page + 1) * PAGE; i++) {
            result.put(json(list.get(i)));
        }
        return result;
    }

    private List<Map.Entry<Integer, Integer>> board(JSONObject q) {
        Map<Integer, Integer> scores = ranks.get(q.optInt("RankID") + "/" + q.optInt("ZoneID"));
        List<Map.Entry<Integer, Integer>> board = new ArrayList<Map.Entry<Integer, Integer>>(
                scores == null ? new TreeMap<Integer, Integer>().entrySet() : scores.entrySet());
        Collections.sort(board, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                return a.getValue().equals(b.getValue()) ? a.getKey() - b.getKey() : b.getValue() - a.getValue();
            }
        });
        return board;
    }

    private JSONObject author(JSONObject r, int uid, int gameId) throws JSONException {
        User user = usersById.get(uid);
        r.put("UID", uid).put("Name", user.name).put("UserPhoto", user.photo);
        int exp = experience(user);
        int level = 0;
        for (Object[] rank : COMMUNITY_RANKS) {
            if (exp >= (Integer) rank[2]) {
                level = (Integer) rank[0];
            }
        }
        r.put("RankLevel", level).put("RankName", COMMUNITY_RANKS[level][1]);
        gameKeys(r, gameId);
        return r;
    }

    private JSONObject json(Post post) throws JSONException {
        return author(new JSONObject(), post.author, post.gameId).put("ID", post.id).put("Content", post.text)
                .put("Time", post.time).put("ReplyTime", post.replyTime).put("Pic", post.pics)
                .put("LikeCount", post.likes).put("ReplyCount", post.replies.size()).put("CheckCount", post.checks)
                .put("Type", post.type).put("Refined", post.refined).put("Pinned", post.top);
    }

    private JSONObject json(Reply reply) throws JSONException {
        return author(new JSONObject(), reply.author, reply.gameId).put("ID", reply.id)
                .put("ThemeID", reply.postId).put("Content", reply.text).put("Time", reply.time)
                .put("Pic", reply.pics).put("LikeCount", reply.likes);
    }

    // ---------------------------------------------------------------- file server

    private void serveFiles(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int length = in.readInt();
                int jsonLength = in.readInt();
                byte[] header = new byte[jsonLength];
                in.readFully(header);
                byte[] data = new byte[length - 8 - jsonLength];
                in.readFully(data);
                JSONObject q = new JSONObject(new String(header, StandardCharsets.UTF_8));
                byte[][] answer = answerFile(q, data);
                out.writeInt(8 + answer[0].length + answer[1].length);
                out.writeInt(answer[0].length);
                out.write(answer[0]);
                out.write(answer[1]);
                out.flush();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // connection ended
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private byte[][] answerFile(JSONObject q, byte[] data) throws JSONException {
        String id = q.getString("id");
        String action = q.optString("action");
        JSONObject param = q.optJSONObject("param") != null ? q.optJSONObject("param") : new JSONObject();
        JSONObject r = new JSONObject().put("id", id);
        byte[] body = new byte[0];
        synchronized (this) {
            if ("uploadbybuff".equals(action)) {
                String fileId = id.substring(1);
                files.put(fileId, data);
                r.put("ret", new JSONObject().put("fileid", fileId));
            } else {
                String fileId = param.optString("fileid");
                byte[] file = fileId.startsWith("errors-") ? errorDescriptions() : files.get(fileId);
                if (file == null) {
                    r.put("error", new JSONObject().put("msg", "no such file").put("code", -1));
                } else {
                    body = "downloadthumbnail".equals(action)
                            ? thumbnail(file, param.optInt("width"), param.optInt("height")) : file;
                }
            }
        }
        return new byte[][] {r.toString().getBytes(StandardCharsets.UTF_8), body};
    }

    /** The error texts the client shows for the server's error ids. */
    private byte[] errorDescriptions() throws JSONException {
        JSONObject desp = new JSONObject().put("4", "Login refused").put("5", "Not logged in")
                .put("20", "No such user").put("31", "Name already taken").put("32", "Name too long")
                .put("40", "No such post").put("41", "Already liked").put("50", "No such friend request");
        return new JSONObject().put("Desp", desp).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The picture scaled down to fit width x height, as PNG; bytes that are no picture come back as they are. */
    private byte[] thumbnail(byte[] file, int width, int height) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(file));
            if (image == null || width <= 0 || height <= 0) {
                return file;
            }
            double scale = Math.min(1.0, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
            int w = Math.max(1, (int) (image.getWidth() * scale));
            int h = Math.max(1, (int) (image.getHeight() * scale));
            java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(w, h,
                    java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = small.createGraphics();
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(small, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return file;
        }
    }
}
