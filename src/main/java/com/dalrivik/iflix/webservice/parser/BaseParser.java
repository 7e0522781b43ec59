package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.LatestModifiedUtc;
import com.bravenix.dalrivik.LatestModifiedUtcDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class for parsing JSON to the corresponding entity object.
 */
public abstract class BaseParser<S extends AbstractDao<T, Long>, T> {

  /**
   * Empty means no row has been seen yet; updateEntity relies on this to detect a subclass that
   * never reported a modified time.
   */
  private String maxLastModifiedUtc = "";
  private S entityDao;
  private Property idProperty;

  /**
   * Resolving the DAO here calls the subclass override during construction, before subclass fields
   * are initialised, so overrides may only use static state.
   */
  BaseParser() {
    entityDao = getEntityDao();
    idProperty = getIdProperty();
    // Without an "id" column no row could be matched for update or delete, so construction fails
    // early.
    if (idProperty == null) {
      throw new IllegalStateException("Id attribute of the Entity is not present");
    }
  }

  /**
   * Update class attribute variable {@code maxLastModifiedUtc}
   */
  void updateMaxLatestModifiedUtc(String latestModifiedUtc) {
    // The first value is taken as is; later values are compared as dates, so string format
    // differences do not affect ordering.
    if ("".equals(maxLastModifiedUtc)) {
      maxLastModifiedUtc = latestModifiedUtc;
    } else {
      // compare the modifiedUtc dates
      if (GeneralUtil.convertFromUtc(latestModifiedUtc).after(GeneralUtil.convertFromUtc(maxLastModifiedUtc))) {
        maxLastModifiedUtc = latestModifiedUtc;
      }
    }
  }

  /**
   * Parses a JSON array string and stores its entities.
   *
   * @return whether any entity was inserted, updated or deleted
   */
  public Boolean parse(final String jString) {
    // On malformed input jArray stays null and updateEntity treats it as empty, returning false.
    JSONArray jArray = null;
    try {
      jArray = new JSONArray(jString);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return updateEntity(jArray);
  }

  /**
   * Parses the array stored under the given key of the object.
   */
  public void parse(final JSONObject jObject, final String name) {
    // optJSONArray yields null for a missing or non-array key, which updateEntity treats as
    // nothing to do.
    updateEntity(jObject.optJSONArray(name));
  }

  /**
   * Parses a single entity object.
   */
  public void parse(final JSONObject jObject) {
    // wrap single object into array
    JSONArray jArray = new JSONArray();
    jArray.put(jObject);
    updateEntity(jArray);
  }

  void parse(JSONArray jArray) {
    updateEntity(jArray);
  }

  /**
   * Returns true if any row was inserted, updated or deleted. Rows failing with JSONException are
   * skipped; other rows still go through.
   */
  private Boolean updateEntity(final JSONArray jArray) {
    Boolean isUpdated = false;
    if (jArray == null || jArray.length() == 0) {
      isUpdated = false;
    } else {
      List<T> insertQueue = new ArrayList<T>();
      List<T> updateQueue = new ArrayList<T>();
      for (int i = 0; i < jArray.length(); i++) {
        try {
          JSONObject single = jArray.getJSONObject(i);
          // setupEntity runs even for deleted rows, so their modified time still advances the
          // latest modified value.
          T entity = setupEntity(single);
          // deletion procedure
          long id = getId(single);
          // Deletion removes every stored row with this id; a deleted row never stored changes
          // nothing.
          if (single.optBoolean("IsDeleted", false)) {
            List<T> oldContent = entityDao.queryBuilder().where(idProperty.eq(id)).build().list();
            if (!oldContent.isEmpty()) {
              for (T old : oldContent) {
                entityDao.delete(old);
              }
              isUpdated = true;
            }
          } else { // entity update
            List<T> oldContent = entityDao.queryBuilder().where(idProperty.eq(id)).build().list();
            if (oldContent.isEmpty()) { // INSERT
              isUpdated = true;
              insertQueue.add(entity);
            } else { // UPDATE
              isUpdated = true;
              updateQueue.add(entity);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Reached even if every row failed to parse; then no modified time was recorded and this
      // throws.
      if ("".equals(maxLastModifiedUtc)) {
        throw new IllegalStateException("LatestModifiedUtc time not updated by subclass");
      }
      // update entity
      entityDao.insertInTx(insertQueue);
      entityDao.updateInTx(updateQueue);
      /**
       * Update of {@link LatestModifiedUtc}
       * Based on all the raw parsed dates in the json file,
       * we get the max date and update the corresponding {@link LatestModifiedUtc} entry.
       */
      updateLmu(maxLastModifiedUtc);
    }
    return isUpdated;
  }

  private void updateLmu(String latestModifiedUtc) {
    final LatestModifiedUtcDao LmuDao = Dao.daoSession.getLatestModifiedUtcDao();
    ArrayList<LatestModifiedUtc> listLMU = (ArrayList<LatestModifiedUtc>) LmuDao.queryBuilder().
        where(LatestModifiedUtcDao.Properties.Classname.eq(getEntityClassName()))
        .build().list();
    // One entry per class name is expected; if several exist only the first is updated.
    if (listLMU.isEmpty()) { // entity does not exist
      LatestModifiedUtc Lmu = new LatestModifiedUtc();
      Lmu.setClassname(getEntityClassName());
      Lmu.setLatestModifiedUtc(latestModifiedUtc);
      LmuDao.insert(Lmu);
    } else { // entity already exists therefore update it
      LatestModifiedUtc Lmu = listLMU.get(0);
      Lmu.setLatestModifiedUtc(latestModifiedUtc);
      LmuDao.update(Lmu);
    }
  }

  /**
   * This method should be overridden by the implementing class to extract the 'Id'
   * from the JSON object to get the Id of the corresponding Entity class
   * <pre>
   *   // example:
   *   return single.getLong("Id");
   * </pre>
   */
  protected abstract long getId(JSONObject single) throws JSONException;

  /**
   * Get the Dao of the entity (need this method so we can avoid forcing the subclass to pass the
   * Entity object of type {@code T})
   */
  protected abstract S getEntityDao();

  /**
   * Name of the entity class, used as the key of its {@link LatestModifiedUtc} entry.
   *
   * @return the entity class name
   */
  protected abstract String getEntityClassName();

  /**
   * Setup the entity by extracting each attribute from the {@link JSONObject} single
   */
  protected abstract T setupEntity(JSONObject single) throws JSONException;

  /**
   * Counterpart to {@link BaseParser#getEntityDao} to loop by the defined property of Dao (the
   * column defined in the corresponding table)
   *
   * @return the "id" property of the Dao, or null if absent
   */
  private Property getIdProperty() {
    // Matches the property name exactly "id", not "_id", so the server Id column is used.
    List<Property> propertyList = Arrays.asList(entityDao.getProperties());
    for (Property property : propertyList) {
      if ("id".equals(property.name)) {
        return property;
      }
    }
    return null;
  }

}
