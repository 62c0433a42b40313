/*
 * Parses a paged list of experts from JSON into a Bundle2: the top-level result, msg and paging
 * keys, then each element of the data array into a Schedule with its label pairs and topic slots.
 * A JSONException from malformed input escapes parse, and the two create methods supply the error
 * objects that ResponseSuccessListener and ErrorResponseListener send instead.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Bundle2;
import app.model.Pair;
import app.model.Schedule;
import app.model.Slot;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 解析分页的专家列表
public class ExpertPageParser2 implements ResponseParser {

    @Override
    public Object createCommError() {
        Bundle2 response = new Bundle2();
        response.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        response.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return response;
    }

    @Override
    public Object createNoNetworkError() {
        Bundle2 response = new Bundle2();
        response.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        response.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return response;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        Bundle2 response = new Bundle2();

        // getInt throws JSONException if the value can't be read as an int, failing the whole
        // parse.
        if (json.has("result")) {
            response.setResultCode(json.getInt("result"));
        }
        if (json.has("msg")) {
            response.setMessage(json.getString("msg"));
        }
        // Paging values are kept as strings, so callers must convert them before doing page
        // arithmetic.
        if (json.has("all_page")) {
            response.setAllPage(json.getString("all_page"));
        }
        if (json.has("page")) {
            response.setPage(json.getString("page"));
        }
        if (json.has("all")) {
            response.setAll(json.getString("all"));
        }

        //================以下为其他自定义属性========================//

        if (json.has("data")) {
            // data must be an array when present; anything else makes getJSONArray throw and the
            // whole parse fails.
            JSONArray array = json.getJSONArray("data");
            int count = array.length();

            ArrayList<Schedule> list = new ArrayList<Schedule>();

            for (int i = 0; i < count; i++) {
                JSONObject object = array.getJSONObject(i);

                // Each expert key present is copied as a string into the Schedule setter beside it
                // (expert_id into setStartDate, name into setEndDate, and so on); missing keys
                // leave that field unset.
                Schedule seat = new Schedule();

                if (object.has("expert_id")) {
                    seat.setStartDate(object.getString("expert_id"));
                }
                if (object.has("name")) {
                    seat.setEndDate(object.getString("name"));
                }
                if (object.has("brief")) {
                    seat.setOwner(object.getString("brief"));
                }
                if (object.has("title")) {
                    seat.setRoom(object.getString("title"));
                }
                if (object.has("intro")) {
                    seat.setDay(object.getString("intro"));
                }
                if (object.has("cover")) {
                    seat.setShift(object.getString("cover"));
                }
                if (object.has("icon")) {
                    seat.setPriority(object.getString("icon"));
                }
                if (object.has("hours")) {
                    seat.setStatus(object.getString("hours"));
                }

                // Every labels_info entry must have both name and remark: one missing key throws
                // and fails the whole reply, not just this expert. For example
                // [{"name":"A","remark":"B"}] gives one Pair with key A and value B.
                if (object.has("labels_info")) {
                    ArrayList<Pair> pairs = new ArrayList<Pair>();
                    JSONArray labels = object.getJSONArray("labels_info");
                    for (int j = 0; j < labels.length(); j++) {
                        Pair match = new Pair();
                        match.setKey(labels.getJSONObject(j).getString("name"));
                        match.setValue(labels.getJSONObject(j).getString("remark"));
                        pairs.add(match);
                    }
                    seat.setSegments(pairs);
                }
                // Unlike labels, topic entries check each key, so an entry with only a name still
                // yields a Slot with just its code set.
                if (object.has("topic")) {
                    JSONArray topics = object.getJSONArray("topic");
                    ArrayList<Slot> orderLessons = new ArrayList<Slot>();
                    for (int j = 0; j < topics.length(); j++) {
                        Slot lesson = new Slot();
                        JSONObject orderLesson = topics.getJSONObject(j);
                        if (orderLesson.has("topic_id")) {
                            lesson.setLabel(orderLesson.getString("topic_id"));
                        }
                        if (orderLesson.has("name")) {
                            lesson.setCode(orderLesson.getString("name"));
                        }
                        if (orderLesson.has("intro")) {
                            lesson.setNote(orderLesson.getString("intro"));
                        }
                        if (orderLesson.has("full_intro")) {
                            lesson.setLocation(orderLesson.getString("full_intro"));
                        }
                        orderLessons.add(lesson);
                    }
                    seat.setSlots(orderLessons);
                }
                // Experts keep the order of the data array; an empty array gives an empty list,
                // while a missing data key leaves the items unset.
                list.add(seat);
            }
            response.setItems(list);
        }

        return response;
    }
}
