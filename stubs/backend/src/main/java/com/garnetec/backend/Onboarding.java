/*
 * Registers routes on the server for onboarding plans and tasks, mentoring requests, event
 * memberships, session webinars and forms, backed by the server's Store. planOut deep-copies a
 * stored plan and has taskOut merge in the user's progress, which is kept in store.planProgress
 * under "planId/userId". It then groups the tasks under their blocks, marks a block completed when
 * its required tasks are done, and removes userIds and groupIds. On a byMentor task, a completion
 * by a caller who is not a mentor only sets isAwaitingMentorConfirmation. Accepting a mentoring
 * request rewrites mentorIds and relatedUserProfileIds on copies of both profiles and stores them
 * again.
 */
package com.garnetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in: onboarding plans and tasks with each user's progress, mentoring (requests, mentors and trainees kept in the
 * profiles' mentorIds / relatedUserProfileIds), event memberships, webinars and forms.
 * Plan answers: the plan object {planId, title, subtitle, description, imageFileId, type, startedAt, updatedAt,
 * blocks, blockIds, tasks} whose tasks carry the user's state (userId, planId, completed, earnedRatingPointsCount,
 * isAwaitingMentorConfirmation). Errors are 400/403/404 with {"code": "onboarding.…"}.
 */
final class Onboarding {
    private final BackendServer server;
    private final Store store;

    Onboarding(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    private static Req.Http error(int status, String code) {
        return new Req.Http(status, code, code);
    }

    void routes() {
        String upd = BackendServer.UPD;
        server.route("GET", "v2/onboarding/roadmaps/updates", true, r -> {
            int user = target(r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : store.plans.values()) {
                if (!"custom".equals(Json.str(p, "type")) && assigned(p, user)) {
                    mine.add(p);
                }
            }
            if (mine.isEmpty()) {
                throw error(400, store.groupsOf(user).isEmpty() && store.profileOfUser(user) != null && hasGroupPlans()
                        ? "onboarding.UserProfileDontHaveGroups" : "onboarding.UserDontHavePlans");
            }
            if (mine.size() > 1) {
                throw error(400, "onboarding.UserHaveMoreThenOnePlan");
            }
            return planOut(mine.get(0), user);
        });
        server.route("GET", "onboarding/roadmaps/{id}/updates", true, r -> {
            int user = target(r);
            JsonObject p = store.plans.get(r.p("id"));
            if (p == null) {
                throw error(404, "onboarding.CantFindSelectedPlan");
            }
            if (!"custom".equals(Json.str(p, "type")) && !assigned(p, user)) {
                throw error(403, "onboarding.CantAccessSelectedPlan");
            }
            return planOut(p, user);
        });
        server.route("POST", "onboarding/roadmaps/list/query", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : store.plans.values()) {
                if ("custom".equals(Json.str(p, "type")) || assigned(p, r.user())) {
                    all.add(planOut(p, r.user()));
                }
            }
            JsonObject q = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            List<JsonObject> matched = Query.filter(all, q);
            r.ctx.header("X-Garnetec-TotalItems", String.valueOf(matched.size()));
            return Query.page(matched, q);
        });
        server.route("POST", "onboarding/roadmaps/{id}/start", true, r -> {
            JsonObject p = store.plans.get(r.p("id"));
            if (p == null) {
                throw error(404, "onboarding.CantFindSelectedPlan");
            }
            JsonObject prog = progress(r.p("id"), r.user());
            if (!prog.has("startedAt")) {
                prog.addProperty("startedAt", Json.date(store.tick()));
                prog.addProperty("updatedAt", Json.date(store.now()));
            }
            return planOut(p, r.user());
        });
        server.route(upd, "onboarding/tasks/{task}/complete", true, r -> {
            JsonObject body = r.jsonObject();
            String block = Json.str(body, "blockId");
            Integer owner = Json.integer(body, "userId") == null ? r.user() : Json.integer(body, "userId");
            boolean completed = Json.bool(body, "completed", true);
            Object[] found = findTask(block, r.p("task"));
            JsonObject task = (JsonObject) found[1];
            String planId = (String) found[0];
            boolean mentor = isMentorOf(r.user(), owner);
            if (owner != r.user() && !mentor) {
                throw error(403, "onboarding.CantAccessSelectedPlan");
            }
            String confirmation = Json.str(task, "confirmationType") == null ? "byPerformer" : Json.str(task, "confirmationType");
            if ("byAdministrator".equals(confirmation)) {
                throw error(403, "onboarding.OnlyAdministratorCompletesThisTask");
            }
            JsonObject st = taskState(planId, owner, block, r.p("task"));
            if (completed && Json.bool(st, "completed", false)) {
                throw error(400, "onboarding.CurentUserAlreadyCompleteThisTask");
            }
            if (completed && "byMentor".equals(confirmation) && !mentor) {
                st.addProperty("isAwaitingMentorConfirmation", true);
            } else {
                st.addProperty("completed", completed);
                st.addProperty("isAwaitingMentorConfirmation", false);
                Integer points = Json.integer(task, "maxRatingPointsCount");
                st.addProperty("earnedRatingPointsCount", completed && points != null ? points : 0);
            }
            st.addProperty("updatedAt", Json.date(store.tick()));
            progress(planId, owner).addProperty("updatedAt", Json.date(store.now()));
            return taskOut(planId, task, owner);
        });
        server.route("GET", "onboarding/tasks/{task}/status", true, r -> {
            Object[] found = findTask(r.q("blockId"), r.p("task"));
            JsonObject st = taskState((String) found[0], r.user(), r.q("blockId"), r.p("task"));
            return Json.obj("completed", Json.bool(st, "completed", false),
                    "earnedRatingPointsCount", Json.integer(st, "earnedRatingPointsCount") == null ? 0 : Json.integer(st, "earnedRatingPointsCount"),
                    "isAwaitingMentorConfirmation", Json.bool(st, "isAwaitingMentorConfirmation", false));
        });
        server.route("GET", "onboarding/blocks/{block}/tasks/{task}", true, r -> {
            int user = target(r);
            Object[] found = findTask(r.p("block"), r.p("task"));
            return taskOut((String) found[0], (JsonObject) found[1], user);
        });
        server.route("POST", "onboarding/{user}/{task}/responses/query", true, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject x : store.coll("formResponses").items.values()) {
                if (r.p("user").equals(Json.str(x, "userId")) && r.p("task").equals(Json.str(x, "taskId"))) {
                    mine.add(x);
                }
            }
            JsonObject q = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            List<JsonObject> matched = Query.filter(mine, q);
            r.ctx.header("X-Garnetec-TotalItems", String.valueOf(matched.size()));
            return Query.page(matched, q);
        });
        server.route("POST", "onboarding/mentoringRequest", true, r -> {
            JsonObject body = r.jsonObject();
            Integer other = Json.integer(body, "userId");
            String type = Json.str(body, "type");
            if (other == null || other == r.user() || !("mentor".equals(type) || "trainee".equals(type))) {
                throw new Req.Http(400, "userId of another user and type mentor|trainee expected");
            }
            for (JsonObject x : requests().items.values()) {
                if (Json.integer(x, "authorId") == r.user() && other.equals(Json.integer(x, "userId"))
                        && type.equals(Json.str(x, "type")) && "pending".equals(Json.str(x, "status"))) {
                    return x;
                }
            }
            return store.put(requestsName(), Json.obj("authorId", r.user(), "ownerId", r.user(), "userId", other,
                    "type", type, "status", "pending"));
        });
        server.route("POST", "onboarding/mentoringRequest/{id}/accept", true, r -> answer(r, true));
        server.route("POST", "onboarding/mentoringRequest/{id}/decline", true, r -> answer(r, false));
        server.route("DELETE", "onboarding/trainee/{id}", true, r -> {
            unlink(r.user(), Integer.parseInt(r.p("id")));
            return new JsonObject();
        });
        server.route("DELETE", "onboarding/mentor/{id}", true, r -> {
            unlink(Integer.parseInt(r.p("id")), r.user());
            return new JsonObject();
        });

        server.route("POST", "eventMemberships/{s}/query", true, r -> {
            JsonObject body = r.jsonObject();
            JsonArray ids = Json.array(body.get("objectIds"));
            boolean own = Json.bool(body, "onlyOwn", false);
            JsonArray out = new JsonArray();
            for (JsonObject m : store.eventMemberships.values()) {
                if (r.p("s").equals(Json.str(m, "eventSchemaId")) && (ids.isEmpty() || ids.contains(m.get("eventObjectId")))
                        && (!own || Json.integer(m, "userId") == r.user())) {
                    out.add(m);
                }
            }
            return out;
        });
        server.route("POST", "eventMemberships/{s}/participants/query", true, r -> {
            JsonObject body = r.jsonObject();
            JsonArray ids = Json.array(body.get("objectIds"));
            JsonArray types = Json.array(body.get("types"));
            JsonArray out = new JsonArray();
            for (JsonObject m : store.eventMemberships.values()) {
                if (r.p("s").equals(Json.str(m, "eventSchemaId")) && (ids.isEmpty() || ids.contains(m.get("eventObjectId")))
                        && (types.isEmpty() || types.contains(m.get("type")))) {
                    out.add(m);
                }
            }
            return out;
        });
        server.route("GET", "eventMemberships/user/{uid}", true, r -> {
            List<String> schemas = r.qs("schemaIds");
            List<String> types = r.qs("types");
            boolean actual = "true".equals(r.q("isOnlyActual"));
            long now = System.currentTimeMillis();
            JsonArray out = new JsonArray();
            for (JsonObject m : store.eventMemberships.values()) {
                if (!r.p("uid").equals(Json.str(m, "userId")) || (!schemas.isEmpty() && !schemas.contains(Json.str(m, "eventSchemaId")))
                        || (!types.isEmpty() && !types.contains(Json.str(m, "type")))) {
                    continue;
                }
                if (actual) {
                    JsonObject event = store.coll(Json.str(m, "eventSchemaId")).items.get(Json.str(m, "eventObjectId"));
                    String end = event == null ? null : Json.str(event, "endAt") != null ? Json.str(event, "endAt") : Json.str(event, "beginAt");
                    if (end != null && Json.dateOr(end, Long.MAX_VALUE) < now) {
                        continue;
                    }
                }
                out.add(m);
            }
            return out;
        });
        server.route("POST", "eventMemberships/{s}/{o}/registration", true, r -> {
            JsonObject event = store.coll(r.p("s")).items.get(r.p("o"));
            if (event == null) {
                throw new Req.Http(404, "no such event");
            }
            String reg = Json.str(event, "registrationType");
            if ("closed".equals(reg) || "hidden".equals(reg)) {
                throw new Req.Http(403, "registration is closed");
            }
            JsonObject m = membership(r.user(), r.p("s"), r.p("o"));
            if (m == null) {
                m = Json.obj("id", store.newId(), "userId", r.user(), "eventSchemaId", r.p("s"), "eventObjectId", r.p("o"),
                        "type", "participant", "status", "confirmed", "isDeleted", false, "createdAt", Json.date(store.tick()));
                store.eventMemberships.put(Json.str(m, "id"), m);
            }
            m.addProperty("updatedAt", Json.date(store.tick()));
            return m;
        });
        server.route("DELETE", "eventMemberships/{s}/{o}/registration", true, r -> {
            JsonObject m = membership(r.user(), r.p("s"), r.p("o"));
            if (m == null) {
                throw new Req.Http(404, "not registered");
            }
            store.eventMemberships.remove(Json.str(m, "id"));
            return new JsonObject();
        });

        server.route("POST", "sessions/{sid}/webinar/query", true, r -> {
            for (Store.Coll c : store.collections.values()) {
                JsonObject item = c.items.get(r.p("sid"));
                if (item != null && item.has("webinar")) {
                    JsonObject w = item.get("webinar").isJsonObject() ? item.getAsJsonObject("webinar").deepCopy() : Json.obj("url", Json.str(item, "webinar"));
                    w.addProperty("sessionId", r.p("sid"));
                    return w;
                }
            }
            throw new Req.Http(404, "no webinar for this session");
        });
        server.route("POST", "v2/forms/query", true, r -> {
            JsonObject q = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            List<JsonObject> matched = Query.filter(store.coll("forms").items.values(), q);
            r.ctx.header("X-Garnetec-TotalItems", String.valueOf(matched.size()));
            return Query.page(matched, q);
        });
    }

    // ---- plans ----

    /** The user a plan request is about (userId parameter): the caller or one of the caller's trainees. */
    private int target(Req r) {
        Integer u = r.q("userId") == null ? null : Integer.valueOf(r.q("userId"));
        if (u == null || u == r.user()) {
            return r.user();
        }
        if (!isMentorOf(r.user(), u)) {
            throw error(403, "onboarding.CantAccessSelectedPlan");
        }
        return u;
    }

    private boolean hasGroupPlans() {
        for (JsonObject p : store.plans.values()) {
            if (!Json.array(p.get("groupIds")).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private boolean assigned(JsonObject plan, int user) {
        for (JsonElement u : Json.array(plan.get("userIds"))) {
            if (Json.integer(u) != null && Json.integer(u) == user) {
                return true;
            }
        }
        Set<String> groups = store.groupsOf(user);
        for (JsonElement g : Json.array(plan.get("groupIds"))) {
            if (groups.contains(Json.str(g))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject progress(String planId, int user) {
        return store.planProgress.computeIfAbsent(planId + "/" + user, k -> Json.obj("tasks", new JsonObject()));
    }

    private JsonObject taskState(String planId, int user, String block, String task) {
        JsonObject tasks = progress(planId, user).getAsJsonObject("tasks");
        String key = block + "/" + task;
        if (!tasks.has(key)) {
            tasks.add(key, new JsonObject());
        }
        return tasks.getAsJsonObject(key);
    }

    /** {planId, task} of the task with that block and id (the block may be null). */
    private Object[] findTask(String block, String taskId) {
        for (JsonObject p : store.plans.values()) {
            for (JsonElement t : Json.array(p.get("tasks"))) {
                JsonObject task = t.getAsJsonObject();
                if (taskId.equals(Json.str(task, "id")) && (block == null || block.equals(Json.str(task, "blockId")))) {
                    return new Object[]{Json.str(p, "planId"), task};
                }
            }
        }
        throw new Req.Http(404, "no such task");
    }

    private JsonObject taskOut(String planId, JsonObject task, int user) {
        JsonObject o = task.deepCopy();
        JsonObject st = taskState(planId, user, Json.str(task, "blockId"), Json.str(task, "id"));
        o.addProperty("planId", planId);
        o.addProperty("userId", user);
        if (!o.has("isRequired")) {
            o.addProperty("isRequired", false);
        }
        o.addProperty("completed", Json.bool(st, "completed", false));
        o.addProperty("isAwaitingMentorConfirmation", Json.bool(st, "isAwaitingMentorConfirmation", false));
        o.addProperty("earnedRatingPointsCount", Json.integer(st, "earnedRatingPointsCount") == null ? 0 : Json.integer(st, "earnedRatingPointsCount"));
        if (st.has("updatedAt")) {
            o.add("updatedAt", st.get("updatedAt"));
        }
        return o;
    }

    private JsonObject planOut(JsonObject plan, int user) {
        JsonObject o = plan.deepCopy();
        JsonObject prog = progress(Json.str(plan, "planId"), user);
        JsonArray tasks = new JsonArray();
        for (JsonElement t : Json.array(plan.get("tasks"))) {
            tasks.add(taskOut(Json.str(plan, "planId"), t.getAsJsonObject(), user));
        }
        o.add("tasks", tasks);
        JsonArray blockIds = new JsonArray();
        JsonArray blocks = new JsonArray();
        for (JsonElement b : Json.array(plan.get("blocks"))) {
            blockIds.add(Json.str(b.getAsJsonObject(), "id"));
            // each block carries its tasks, as the app keeps them (OnboardingBlockItem.tasks)
            JsonObject block = b.getAsJsonObject().deepCopy();
            JsonArray blockTasks = new JsonArray();
            boolean completed = true;
            for (JsonElement t : tasks) {
                if (Json.str(b.getAsJsonObject(), "id").equals(Json.str(t.getAsJsonObject(), "blockId"))) {
                    blockTasks.add(t);
                    // the block is completed once its required tasks are
                    completed &= !Json.bool(t.getAsJsonObject(), "isRequired", false) || Json.bool(t.getAsJsonObject(), "completed", false);
                }
            }
            block.add("tasks", blockTasks);
            block.addProperty("completed", completed);
            blocks.add(block);
        }
        o.add("blockIds", blockIds);
        o.add("blocks", blocks);
        if ("onboarding".equals(Json.str(plan, "type")) && !o.has("startedAt")) {
            o.add("startedAt", prog.has("startedAt") ? prog.get("startedAt") : plan.get("createdAt"));
        } else if (prog.has("startedAt")) {
            o.add("startedAt", prog.get("startedAt"));
        }
        long updated = Math.max(Json.dateOr(Json.str(plan, "updatedAt"), 0), Json.dateOr(Json.str(prog, "updatedAt"), 0));
        o.addProperty("updatedAt", Json.date(updated));
        o.remove("userIds");
        o.remove("groupIds");
        return o;
    }

    // ---- mentoring ----

    private String requestsName() {
        return store.collectionOfType("onboardingMentoringRequests", "onboardingMentoringRequests");
    }

    private Store.Coll requests() {
        return store.coll(requestsName());
    }

    private JsonObject answer(Req r, boolean accept) {
        JsonObject req = requests().items.get(r.p("id"));
        if (req == null) {
            throw new Req.Http(404, "no such request");
        }
        if (Json.integer(req, "userId") != r.user()) {
            throw new Req.Http(403, "only the addressee answers a request");
        }
        if (!"pending".equals(Json.str(req, "status"))) {
            throw new Req.Http(400, "request already answered");
        }
        req = req.deepCopy();
        req.addProperty("status", accept ? "accepted" : "declined");
        if (accept) {
            int author = Json.integer(req, "authorId");
            boolean authorIsMentor = "mentor".equals(Json.str(req, "type"));
            link(authorIsMentor ? author : r.user(), authorIsMentor ? r.user() : author);
        }
        return store.put(requestsName(), req);
    }

    boolean isMentorOf(int mentor, int trainee) {
        JsonObject p = store.profileOfUser(trainee);
        return p != null && Json.array(p.get("mentorIds")).contains(Json.of(String.valueOf(mentor)));
    }

    private void link(int mentor, int trainee) {
        editList(trainee, "mentorIds", mentor, true);
        editList(mentor, "relatedUserProfileIds", trainee, true);
    }

    private void unlink(int mentor, int trainee) {
        if (!isMentorOf(mentor, trainee)) {
            throw new Req.Http(404, "no such mentoring");
        }
        editList(trainee, "mentorIds", mentor, false);
        editList(mentor, "relatedUserProfileIds", trainee, false);
    }

    private void editList(int user, String field, int value, boolean add) {
        JsonObject p = store.profileOfUser(user);
        if (p == null) {
            return;
        }
        p = p.deepCopy();
        JsonArray list = Json.array(p.get(field)).deepCopy();
        list.remove(Json.of(String.valueOf(value)));
        if (add) {
            list.add(String.valueOf(value));
        }
        p.add(field, list);
        store.put(store.profileSchema(), p);
    }

    private JsonObject membership(int user, String schema, String objectId) {
        for (JsonObject m : store.eventMemberships.values()) {
            if (Json.integer(m, "userId") == user && schema.equals(Json.str(m, "eventSchemaId")) && objectId.equals(Json.str(m, "eventObjectId"))
                    && "participant".equals(Json.str(m, "type"))) {
                return m;
            }
        }
        return null;
    }
}
