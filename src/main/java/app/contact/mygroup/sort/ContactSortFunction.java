/*
 * Adapts GroupMembersCallback.sortByLetter to an RxJava Function. Each ContactData in a stream is
 * passed to sortByLetter along with the one given at construction, and the result is emitted.
 */
package app.contact.mygroup.sort;

import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.GroupMembersCallback;

import io.reactivex.functions.Function;

/**
 * 组员按首字母分组排序（GroupMembersCallback.sortByLetter）
 */
public class ContactSortFunction implements Function<ContactData, ContactData> {
    private final ContactData data;

    public ContactSortFunction(ContactData data) {
        this.data = data;
    }

    @Override
    public ContactData apply(ContactData other) throws Exception {
        return GroupMembersCallback.sortByLetter(data, other);
    }
}
