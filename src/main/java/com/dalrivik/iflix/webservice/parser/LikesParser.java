/*
 * Maps like JSON records into Likes entities and keeps one stored row per MultipartItemId.
 * setupEntity and the static setupEnt read ids leniently with optLong and optInt, so a missing id
 * becomes 0. parseSingle reads them strictly and throws when an id is absent. addToDB replaces or
 * removes the row for the item. Only setupEntity reports ModifiedUtc to
 * updateMaxLatestModifiedUtc.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Likes;
import com.bravenix.dalrivik.LikesDao;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LikesParser extends BaseParser<LikesDao, Likes> 
{

	
	/**
	 * UserId is read as a long and stored as its decimal text, so 42 becomes "42". This method
	 * sets MultipartItemId but not Id.
	 */
	public Likes parseSingle(JSONObject obj) throws Exception
    {
    	
    	Likes ent=new Likes();
    	ent.setMultipartItemId(obj.getLong("MultipartItemId"));
    	ent.setUserId(String.valueOf(obj.getLong("UserId")));
    	
    	ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj.getString("CreatedUtc")));
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
		
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());
		
		ent.setIsDeleted(obj.getBoolean("IsDeleted"));
    	
    	return ent;
    }
   
	 public void addToDB(Likes data)
	    {
		 	LikesDao dao = Dao.daoSession.getLikesDao();
		 	// The 0 in eq is a placeholder. setParameter(0, ...) replaces the first where value,
		 	// binding the query to the incoming MultipartItemId.
		 	Query<Likes> qry = 	 	dao.queryBuilder().where(LikesDao.Properties.MultipartItemId.eq(0)).build();
		 	qry.setParameter(0, data.getMultipartItemId());
	        
			ArrayList<Likes> list = (ArrayList<Likes>) qry.list();
			
			
		
					// The lookup ignores UserId, so a stored like for the same item is replaced or
					// deleted whichever user it belongs to.
					if(data.getIsDeleted())
					{
						
						if(list.size() > 0)
						dao.delete(list.get(0));
					}
					else
					{
						// Deleting before inserting keeps at most one new row per item, since only
						// the first match is removed.
						if(list.size() > 0)
						{
							dao.delete(list.get(0));	
							
						}
						dao.insert(data);
					}
	    }
	@Override
	protected LikesDao getEntityDao() {
		return  Dao.daoSession.getLikesDao();
	}

	@Override
	protected String getEntityClassName() {
		return  "Likes";
	}

	@Override
	protected Likes setupEntity(JSONObject obj) throws JSONException {
		
		
		Likes ent = new Likes();
        // optLong returns 0 when MultipartItemId is missing or not numeric, so such a record gets
        // Id 0 instead of failing.
        ent.setId(obj.optLong("MultipartItemId"));
        ent.setMultipartItemId(obj.optLong("MultipartItemId"));
        
        // A missing UserId gives optInt's 0, which is stored as "0".
        ent.setUserId(String.valueOf(obj.optInt("UserId")));
        
        ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj.getString("CreatedUtc")));
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
		
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());
		
		ent.setIsDeleted(obj.getBoolean("IsDeleted"));
		// Only this path feeds the tracker; parseSingle and setupEnt leave it unchanged.
		this.updateMaxLatestModifiedUtc(obj.getString("ModifiedUtc"));
		return ent;
	}

	@Override
	protected long getId(JSONObject obj) throws JSONException {
		
			// Unlike setupEntity, this uses getLong, so the key lookup throws on a missing
			// MultipartItemId.
			return obj.getLong("MultipartItemId");
		
	}
	/**
	 * Static, lenient copy of setupEntity without the tracker call.
	 */
	public static Likes setupEnt(JSONObject obj) throws JSONException {
		
		Likes ent = new Likes();
		ent.setId(obj.optLong("MultipartItemId"));
	    ent.setMultipartItemId(obj.optLong("MultipartItemId"));
	        
	    ent.setUserId(String.valueOf(obj.optInt("UserId")));
	        
	    ent.setCreatedUtc(GeneralUtil.convertFromUtc(obj.getString("CreatedUtc")));
		ent.setCreatedLongUtc(ent.getCreatedUtc().getTime());
			
		ent.setModifiedUtc(GeneralUtil.convertFromUtc(obj.getString("ModifiedUtc")));
		ent.setModifiedLongUtc(ent.getModifiedUtc().getTime());
			
		ent.setIsDeleted(obj.getBoolean("IsDeleted"));
		
	 	return ent;
	}

}
