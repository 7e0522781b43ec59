/*
 * Replaces the generic parse with its own pass over a JSON array of credits. The pass keeps a
 * latest-modified mark row for "Credit" and upserts Credit rows inside one database transaction.
 * Each item advances the mark and replaces any stored Credit that has the same Id. The collected
 * items are inserted at the end. setupEntity returns null, so the field mapping lives only in
 * parse.
 */
package com.dalrivik.iflix.webservice.parser;

import android.content.Context;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Credit;
import com.bravenix.dalrivik.CreditDao;
import com.bravenix.dalrivik.LatestModifiedUtc;
import com.bravenix.dalrivik.LatestModifiedUtcDao;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditParser extends BaseParser<CreditDao,Credit>{

	/**
	 * Set by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private Context context;
	public static final int REQUEST_CREDIT = 1005;
	
	
	public CreditParser(Context context){
		this.context = context;
	}
	
	public CreditParser(){}
	
	@Override
	public Boolean parse(String data) {
		 CreditDao daoC = Dao.daoSession.getCreditDao();
		 // The query is built once with a placeholder Id of 0 and rebound for each item through
		 // setParameter, so it is not rebuilt inside the loop.
		 Query<Credit> queryC = daoC.queryBuilder().where(CreditDao.Properties.Id.eq(0)).build();
		
		LatestModifiedUtcDao daoLMUD = Dao.daoSession.getLatestModifiedUtcDao();

		// Only a first run inserts the "Credit" mark row. On later runs the row must already
		// exist; otherwise LMU.get(0) below throws, and the catch block ends the transaction
		// without committing.
		if (Constant.FirstRun) {
			LatestModifiedUtc LMUcontent = new LatestModifiedUtc();
			LMUcontent.setClassname("Credit");
			daoLMUD.insert(LMUcontent);
		}
		
		
		Query<LatestModifiedUtc> query = daoLMUD.queryBuilder().where(LatestModifiedUtcDao.Properties.Classname.eq("Credit")).build();
				
		Dao.daoSession.getDatabase().beginTransaction();
		try {

			Query<LatestModifiedUtc> queryLMU = query; 
			JSONArray array = new JSONArray(data);

			ArrayList<Credit> contents = new ArrayList<Credit>();

			for (int i = 0; i < array.length(); i++) {
					// Numeric fields use optLong/optInt, which give 0 for a missing key. Both
					// dates use getString, which throws on a missing key and aborts the whole
					// pass.
					JSONObject single = array.getJSONObject(i);
					Credit content = new Credit();
					content.set_Id(single.optLong("Id"));
					content.setId(single.optLong("Id")); 
					content.setAmount(single.optInt("Amount"));
					content.setCreditType(single.optInt("CreditType"));
					content.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
					content.setCreatedLongUtc(content.getCreatedUtc().getTime());
					content.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
					content.setModifiedLongUtc(content.getModifiedUtc().getTime());
					content.setIsDeleted(false);
					content.setSpentOnCouponId(single.optLong("SpentOnCouponId"));
					content.setMultipartItemId(single.optLong("MultipartItemId"));
					content.setLikedByUserId(single.optLong("LikedByUserId"));
					content.setAssignmentId(single.optLong("AssignmentId"));
					content.setOwnerId(single.optLong("OwnerId"));	
					
					ArrayList<LatestModifiedUtc> LMU = (ArrayList<LatestModifiedUtc>) queryLMU.list();
					
					String CreditLatestModifiedUtc = LMU.get(0).getLatestModifiedUtc();
					
					if(CreditLatestModifiedUtc==null || CreditLatestModifiedUtc.isEmpty()){
						LMU.get(0).setLatestModifiedUtc(single.getString("ModifiedUtc"));
						CreditLatestModifiedUtc = LMU.get(0).getLatestModifiedUtc();
					} else {
						// The mark keeps the newest time seen. If the stored time is before this
						// item's ModifiedUtc, the item's string replaces it; otherwise the stored
						// string stays. For example, stored t1 and an item at a later t2 leaves
						// t2.
						if (GeneralUtil.convertFromUtc(CreditLatestModifiedUtc).before(content.getModifiedUtc())) {
							CreditLatestModifiedUtc = single.getString("ModifiedUtc");
						}
						LMU.get(0).setLatestModifiedUtc(CreditLatestModifiedUtc);
					}
					// Written back for every item; if a later item fails, these writes are rolled
					// back with the rest of the pass.
					daoLMUD.update(LMU.get(0));
					
					queryC.setParameter(0, content.getId());
					ArrayList<Credit> contentCArray = (ArrayList<Credit>) queryC.list();
					if (content.getIsDeleted()) {
						// delete
						if (contentCArray.size() > 0)
							daoC.delete(contentCArray.get(0));
					} else {
						// add
						if (contentCArray.size() > 0)
							daoC.delete(contentCArray.get(0));
						else {
							if (!Constant.FirstRun && context!=null) {
								
								
							}

						}
						
						
						contents.add(content);

					}

				
			}

			// All survivors are inserted in one transaction; an exception earlier in the loop
			// skips this insert and rolls back the mark updates and deletes.
			daoC.insertInTx(contents);
			Dao.daoSession.getDatabase().setTransactionSuccessful();

		} catch (Exception e) {
			// Any JSON or database exception lands here and skips setTransactionSuccessful, so
			// endTransaction rolls back every write made in this pass.
			e.printStackTrace();
		} finally {
			Dao.daoSession.getDatabase().endTransaction();
		}

		return true;
	}

	@Override
	protected CreditDao getEntityDao() {
		return Dao.daoSession.getCreditDao();
	}

	@Override
	protected String getEntityClassName() {
		return "Credit";
	}

	@Override
	protected Credit setupEntity(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected long getId(JSONObject data) throws JSONException {
		return data.getLong("Id");
	}


}
